// Stand-in for Minecraft 1.21.1's class_1297 (Yarn: Entity): position, motion, flags, riding and block collision.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 implements class_1275, class_2165 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final class_8109 DAMAGE_SOURCES = new class_8109();

    public boolean field_5960;
    public double field_5969;
    public double field_5971;
    public float field_5982;
    public double field_5989;
    public float field_6004;
    public int field_6012;
    public double field_6014;
    public float field_6017;
    public double field_6036;
    public double field_6038;

    private final class_1299<?> type;
    class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw, pitch;
    private float width, height;
    private boolean onGround, invulnerable, noGravity, removed;
    boolean horizontalCollision, verticalCollision;
    private class_2561 customName;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        width = type.width;
        height = type.height;
    }

    protected void method_5693(class_2945.class_9222 builder) { }

    protected abstract void method_5749(class_2487 nbt);

    protected void method_5652(class_2487 nbt) { }

    float scale() { return 1f; }

    boolean invulnerableTo(class_1282 source) {
        return removed || invulnerable && !source.method_5525().equals("outOfWorld") && !source.method_5525().equals("genericKill");
    }

    public boolean method_5655() { return invulnerable; }

    public void method_5684(boolean value) { invulnerable = value; }

    public void method_5660(boolean value) { }

    public void method_5728(boolean value) { }

    public void method_5803(boolean value) { }

    public boolean method_5740() { return noGravity; }

    public void method_5875(boolean value) { noGravity = value; }

    public boolean method_5767() { return false; }

    public void method_5665(class_2561 name) { customName = name; }

    public void method_5880(boolean visible) { }

    @Override
    public class_2561 method_5797() { return customName; }

    @Override
    public void method_43496(class_2561 message) { }

    public class_2168 method_5671() {
        return new class_2168(this, this);
    }

    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }

    public class_5455 method_56673() { return world.method_30349(); }

    public class_8109 method_48923() { return DAMAGE_SOURCES; }

    public class_1299<?> method_5864() { return type; }

    public class_1937 method_37908() { return world; }

    public int method_5628() { return id; }

    public UUID method_5667() { return uuid; }

    public void method_5826(UUID value) { uuid = value; }

    public boolean method_5805() { return !removed; }

    public void method_31472() {
        removed = true;
        method_5848();
        for (class_1297 passenger : List.copyOf(passengers)) passenger.method_5848();
    }

    public boolean method_5810() { return false; }

    public boolean method_7325() { return false; }

    public boolean method_5727(double cameraX, double cameraY, double cameraZ) {
        double dx = x - cameraX, dy = y - cameraY, dz = z - cameraZ;
        double side = (width + height + width) / 3.0 * 64.0;
        return dx * dx + dy * dy + dz * dz < side * side;
    }

    // Position and rotation.
    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public int method_31477() { return (int) Math.floor(x); }

    public int method_31479() { return (int) Math.floor(z); }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public class_1923 method_31476() { return new class_1923(method_31477() >> 4, method_31479() >> 4); }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float method_17681() { return width; }

    public float method_17682() { return height; }

    public void method_18382() {
        width = type.width * scale();
        height = type.height * scale();
    }

    public class_243 method_5836(float tickDelta) {
        double eye = type.eyeHeight * height / type.height;
        return new class_243(field_6014 + (x - field_6014) * tickDelta, field_6036 + (y - field_6036) * tickDelta + eye,
                field_5969 + (z - field_5969) * tickDelta);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_33574(class_243 pos) { method_5814(pos.field_1352, pos.field_1351, pos.field_1350); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6014 = field_6038 = x;
        field_6036 = field_5971 = y;
        field_5969 = field_5989 = z;
        field_5982 = this.yaw = yaw;
        field_6004 = this.pitch = pitch;
    }

    public void method_5859(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
        for (class_1297 passenger : passengers) method_24201(passenger);
    }

    public void method_5759(double x, double y, double z, float yaw, float pitch, int steps) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public void method_36456(float value) { yaw = value; }

    public void method_36457(float value) { pitch = value; }

    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        float dPitch = (float) cursorDeltaY * 0.15f, dYaw = (float) cursorDeltaX * 0.15f;
        pitch = Math.clamp(pitch + dPitch, -90f, 90f);
        yaw += dYaw;
        field_6004 = Math.clamp(field_6004 + dPitch, -90f, 90f);
        field_5982 += dYaw;
    }

    // Motion.
    public void method_18799(class_243 value) { velocity = value; }

    public boolean method_24828() { return onGround; }

    public void method_24830(boolean value) { onGround = value; }

    /**
     * Unlike Minecraft's move, this stub has no step-up by step height, no sneaking edge guard,
     * and no fluid, slipperiness or block-speed effects, so a one-block rise stops horizontal
     * motion.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        if (field_5960 || world == null) {
            method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
            return;
        }
        double dy = clip(1, movement.field_1351);
        y += dy;
        boolean xFirst = Math.abs(movement.field_1352) >= Math.abs(movement.field_1350);
        double dx = 0, dz = 0;
        if (xFirst) { dx = clip(0, movement.field_1352); x += dx; }
        dz = clip(2, movement.field_1350);
        z += dz;
        if (!xFirst) { dx = clip(0, movement.field_1352); x += dx; }
        verticalCollision = dy != movement.field_1351;
        horizontalCollision = dx != movement.field_1352 || dz != movement.field_1350;
        onGround = verticalCollision && movement.field_1351 < 0;
        if (verticalCollision || horizontalCollision) velocity = new class_243(dx != movement.field_1352 ? 0 : velocity.field_1352,
                verticalCollision ? 0 : velocity.field_1351, dz != movement.field_1350 ? 0 : velocity.field_1350);
        if (onGround) field_6017 = 0;
        else if (dy < 0) field_6017 -= (float) dy;
    }

    // Clips a movement along one axis (0 x, 1 y, 2 z) against blocks whose collision shape is not empty.
    private double clip(int axis, double d) {
        if (d == 0) return 0;
        double e = 1.0E-7;
        double[] min = {x - width / 2, y, z - width / 2}, max = {x + width / 2, y + height, z + width / 2};
        int[] from = new int[3], to = new int[3];
        for (int i = 0; i < 3; i++) {
            double lo = min[i] + e, hi = max[i] - e;
            if (i == axis) { lo = Math.min(min[i], min[i] + d); hi = Math.max(max[i], max[i] + d); }
            from[i] = (int) Math.floor(lo);
            to[i] = (int) Math.floor(hi);
        }
        class_3726 context = class_3726.method_16195(this);
        for (int bx = from[0]; bx <= to[0]; bx++) for (int by = from[1]; by <= to[1]; by++) for (int bz = from[2]; bz <= to[2]; bz++) {
            int c = axis == 0 ? bx : axis == 1 ? by : bz;
            if (d > 0 ? c < max[axis] - e : c + 1 > min[axis] + e) continue;
            class_2338 pos = new class_2338(bx, by, bz);
            // Any non-empty collision shape stops movement at the full cube's face in this stub,
            // so a slab or fence blocks like a whole block. Minecraft clips against the shape's
            // actual boxes and also against the world border and solid entities.
            if (world.method_8320(pos).method_26194(world, pos, context).method_1110()) continue;
            d = d > 0 ? Math.min(d, c - max[axis]) : Math.max(d, c + 1 - min[axis]);
        }
        return d;
    }

    public void method_5773() {
        field_6014 = field_6038 = x;
        field_6036 = field_5971 = y;
        field_5969 = field_5989 = z;
        field_5982 = yaw;
        field_6004 = pitch;
        field_6012++;
        if (vehicle != null) {
            if (!vehicle.method_5805()) method_5848();
            else vehicle.method_24201(this);
        } else if (!(this instanceof class_1657)) {
            // Gravity and drag run here for every non-player entity without a vehicle. Minecraft's
            // living entities scale horizontal motion on the ground by the block's slipperiness
            // times 0.91 (0.546 on most blocks), while this stub always uses 0.91.
            if (!noGravity) velocity = velocity.method_1031(0, -0.08, 0);
            method_5784(class_1313.field_6308, velocity);
            velocity = new class_243(velocity.field_1352 * 0.91, onGround ? 0 : velocity.field_1351 * 0.98, velocity.field_1350 * 0.91);
        }
    }

    // Riding.
    public boolean method_5765() { return vehicle != null; }

    public class_1297 method_5854() { return vehicle; }

    public boolean method_5873(class_1297 entity, boolean force) {
        // Only the entity itself and its direct rider are refused here. Minecraft's startRiding
        // also refuses any entity further up the same vehicle chain and, unless forced, vehicles
        // that cannot take this passenger.
        if (entity == this || entity.vehicle == this) return false;
        method_5848();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void method_5848() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    public class_243 method_52538(class_1297 passenger) { return new class_243(x, y + height, z); }

    public void method_24201(class_1297 passenger) {
        if (passengers.contains(passenger)) passenger.method_33574(method_52538(passenger));
    }
}
