// Stand-in for Minecraft 1.21.1's class_1937 (Yarn: World): blocks through its chunk manager, entities by id, time.
// Sounds, particles and entity statuses show nothing here.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 implements class_4538, class_1924 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
    public final class_5819 field_9229 = class_5819.method_43049(System.nanoTime());
    public final boolean field_9236;
    private final net.minecraft.server.MinecraftServer server;
    private final class_5321<class_1937> key;
    private final int bottomY, height;
    long time;
    private long tickOrder;
    final Map<Integer, class_1297> entities = new LinkedHashMap<>();

    protected class_1937(net.minecraft.server.MinecraftServer server, class_5321<class_1937> key, boolean isClient, int bottomY, int height) {
        this.server = server;
        this.key = key;
        this.field_9236 = isClient;
        this.bottomY = bottomY;
        this.height = height;
    }

    public abstract class_2802 method_8398();

    public class_2818 method_8497(int x, int z) { return (class_2818) method_8398().method_12121(x, z, class_2806.field_12803, true); }
    public class_5321<class_1937> method_27983() { return key; }
    public net.minecraft.server.MinecraftServer method_8503() { return server; }
    public long method_8510() { return time; }
    public class_1928 method_8450() { return server.method_3767(); }
    public class_5455 method_30349() { return server.method_30611(); }
    public boolean method_8608() { return field_9236; }
    @Override public int method_31605() { return height; }
    @Override public int method_31607() { return bottomY; }

    private boolean outOfHeight(class_2338 pos) { return pos.y < bottomY || pos.y >= bottomY + height; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Outside the height range this gives plain air, where Minecraft gives void air.
        return outOfHeight(pos) ? class_2246.field_10124.method_9564() : method_8497(pos.x >> 4, pos.z >> 4).method_8320(pos);
    }

    @Override
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    @Override
    public class_2586 method_8321(class_2338 pos) { return outOfHeight(pos) ? null : method_8497(pos.x >> 4, pos.z >> 4).method_8321(pos); }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Only flag 64 is read, as the moved argument; the neighbour-update and client-notify
        // flags that Minecraft honours have no effect here.
        return !outOfHeight(pos) && method_8497(pos.x >> 4, pos.z >> 4).method_12010(pos, state, (flags & 64) != 0) != null;
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return method_8398().method_12123(x >> 4, z >> 4) ? method_8497(x >> 4, z >> 4).method_12032(type).method_12603(x & 15, z & 15) : bottomY;
    }

    public boolean method_22340(class_2338 pos) { return method_8398().method_12123(pos.x >> 4, pos.z >> 4); }

    public class_6880<class_1959> method_23753(class_2338 pos) {
        class_2818 chunk = method_8497(pos.x >> 4, pos.z >> 4);
        int y = Math.max(bottomY, Math.min(bottomY + height - 1, pos.y));
        return chunk.method_38259(chunk.method_31602(y)).method_38293(pos.x >> 2 & 3, y >> 2 & 3, pos.z >> 2 & 3);
    }

    /** Sky light only: full where the sky is open above the position, none beneath. */
    public int method_8314(class_1944 type, class_2338 pos) {
        return pos.y >= method_8624(class_2902.class_2903.field_13197, pos.x, pos.z) ? 15 : 0;
    }

    public long method_39224() { return tickOrder++; }

    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        class_2791 chunk = method_8398().method_12121(pos.x >> 4, pos.z >> 4, class_2806.field_12803, false);
        if (chunk != null) chunk.method_12013().method_39363(new class_6760<>(block, pos.method_10062(), time + delay, class_1953.NORMAL, method_39224()));
    }

    public boolean method_8649(class_1297 entity) {
        // Adding always succeeds, and an entity with a reused id replaces the earlier one, whereas
        // Minecraft can refuse a spawn.
        entities.put(entity.method_5628(), entity);
        return true;
    }

    public class_1297 method_8469(int id) {
        class_1297 entity = entities.get(id);
        if (entity != null && entity.method_5805()) return entity;
        for (class_1657 player : method_18456()) if (player.method_5628() == id) return player;
        return null;
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        List<class_1297> all = new ArrayList<>(entities.values()), found = new ArrayList<>();
        all.addAll(method_18456());
        for (class_1297 entity : all)
            if (entity != except && entity.method_5805() && box.method_994(entity.method_5829()) && predicate.test(entity)) found.add(entity);
        return found;
    }

    public void method_8421(class_1297 entity, byte status) { }
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) { }
    public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { }
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) { }
}
