// Stand-in for Minecraft 1.21.1's class_437 (Yarn: Screen): a screen with its scaled size; draws nothing by itself.
package net.minecraft;

public abstract class class_437 implements class_4068 {
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) { }
}
