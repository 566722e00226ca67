// Stand-in for Minecraft 1.21.1's class_630 (Yarn: ModelPart): a model part's rotation angles.
package net.minecraft;

public class class_630 {
    public float field_3654;
    public float field_3675;
    public float field_3674;

    /**
     * Copies only the angles here; Minecraft also copies the pivot.
     */
    public void method_17138(class_630 other) {
        field_3654 = other.field_3654;
        field_3675 = other.field_3675;
        field_3674 = other.field_3674;
    }
}
