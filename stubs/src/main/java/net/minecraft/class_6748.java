// Stand-in for Minecraft 1.21.1's class_6748 (Yarn: Blender): no old terrain to blend with.
package net.minecraft;

public class class_6748 {
    private static final class_6748 NO_BLENDING = new class_6748();

    public static class_6748 method_39336() { return NO_BLENDING; }
}
