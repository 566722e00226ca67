// Stand-in for Minecraft 1.21.1's class_1676 (Yarn: ProjectileEntity): block-hit callback.
package net.minecraft;

public abstract class class_1676 extends class_1297 {
    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5749(class_2487 nbt) { }

    public void method_7432(class_1297 entity) { }

    protected void method_7488(class_239 hit) { if (hit instanceof class_3966 entityHit) method_7454(entityHit); }

    protected void method_7454(class_3966 hit) { }

    @Override
    public void method_5773() {
        super.method_5773();
        // Minecraft raycasts for hits; here any collision yields an upward-facing block hit.
        if (horizontalCollision || verticalCollision) method_7488(new class_3965(method_19538(), class_2350.field_11036, method_24515(), false));
    }
}
