// Stand-in for Minecraft 1.21.1's class_1921 (Yarn: RenderLayer): the solid and translucent layers as plain markers.
package net.minecraft;

public class class_1921 {
    static final class_1921 SOLID = new class_1921(), TRANSLUCENT = new class_1921();

    public static class_1921 method_23583() { return TRANSLUCENT; }
}
