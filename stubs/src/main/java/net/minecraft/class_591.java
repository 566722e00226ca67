// Stand-in for Minecraft 1.21.1's class_591 (Yarn: PlayerEntityModel): sets the head angles from the look and copies them to the hat.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public class_591(class_630 root, boolean thinArms) {
        super(root);
    }

    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        field_3398.field_3675 = headYaw * (float) (Math.PI / 180.0);
        field_3398.field_3654 = headPitch * (float) (Math.PI / 180.0);
        field_3398.field_3674 = 0.0F;
        field_3394.method_17138(field_3398);
    }
}
