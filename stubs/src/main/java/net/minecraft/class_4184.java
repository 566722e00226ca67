// Stand-in for Minecraft 1.21.1's class_4184 (Yarn: Camera): position and rotation as vanilla computes them; clipping marches through the area's blocks.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Rotation and offsets follow the game's camera math, but clipping walks one line backward in
 * 0.1-block steps and stops at the first block cell with a non-empty collision shape, where the
 * game casts eight slightly offset rays.
 */
public class class_4184 {
    public class_1922 field_18710;
    public boolean field_18719;
    private class_243 pos = class_243.field_1353;
    private float yaw, pitch;
    private final Quaternionf rotation = new Quaternionf();

    public void method_19321(class_1922 area, class_1297 entity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        field_18710 = area;
        field_18719 = thirdPerson;
        method_19325(tickDelta == 1.0F ? entity.method_36454() : class_3532.method_16439(tickDelta, entity.field_5982, entity.method_36454()),
                tickDelta == 1.0F ? entity.method_36455() : class_3532.method_16439(tickDelta, entity.field_6004, entity.method_36455()));
        class_243 eye = entity.method_5836(tickDelta);
        method_19327(eye.field_1352, eye.field_1351, eye.field_1350);
        if (thirdPerson) {
            if (inverseView) method_19325(yaw + 180.0F, -pitch);
            method_19324(-method_19318(4.0F), 0.0F, 0.0F);
        }
    }

    /** The distance behind the camera that is free of blocks with a collision shape, up to the wanted one. */
    public float method_19318(float distance) {
        Vector3f back = new Vector3f(0.0F, 0.0F, 1.0F).rotate(rotation);
        for (float step = 0.0F; step < distance; step += 0.1F) {
            class_2338 at = new class_2338((int) Math.floor(pos.field_1352 + back.x * step),
                    (int) Math.floor(pos.field_1351 + back.y * step), (int) Math.floor(pos.field_1350 + back.z * step));
            if (!field_18710.method_8320(at).method_26220(field_18710, at).method_1110()) return Math.max(0.0F, step - 0.1F);
        }
        return distance;
    }

    public void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ((float) Math.PI - yaw * (float) (Math.PI / 180.0), -pitch * (float) (Math.PI / 180.0), 0.0F);
    }

    public void method_19327(double x, double y, double z) { pos = new class_243(x, y, z); }

    public void method_19324(float forward, float up, float left) {
        Vector3f offset = new Vector3f(left, up, -forward).rotate(rotation);
        pos = new class_243(pos.field_1352 + offset.x, pos.field_1351 + offset.y, pos.field_1350 + offset.z);
    }

    public class_243 method_19326() { return pos; }

    public float method_19330() { return yaw; }

    public float method_19329() { return pitch; }

    public boolean method_19333() { return field_18719; }

    public Quaternionf method_23767() { return rotation; }
}
