// Stand-in for Minecraft 1.21.1's class_4068 (Yarn: Drawable): something that renders into a DrawContext.
package net.minecraft;

public interface class_4068 {
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
