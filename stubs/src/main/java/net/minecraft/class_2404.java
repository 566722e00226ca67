// Stand-in for Minecraft 1.21.1's class_2404 (Yarn: FluidBlock): a block of water or lava with a level 0..15.
package net.minecraft;

public class class_2404 extends class_2248 {
    public static final class_2758 field_11278 = class_2758.method_11867("level", 0, 15);
    private final class_3611 fluid;

    public class_2404(class_3611 fluid, class_4970.class_2251 settings) {
        super(settings, field_11278);
        this.fluid = fluid;
    }

    @Override
    protected class_3610 method_9545(class_2680 state) { return fluid.method_15785(); }
}
