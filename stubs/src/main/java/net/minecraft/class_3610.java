// Stand-in for Minecraft 1.21.1's class_3610 (Yarn: FluidState): the fluid of a block state.
package net.minecraft;

public class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) {
        this.fluid = fluid;
    }

    public boolean method_15769() { return fluid == class_3612.field_15906; }
    public boolean method_15767(class_6862<class_3611> tag) { return fluid.tags.contains(tag); }
}
