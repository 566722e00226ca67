// Stand-in for Minecraft 1.21.1's class_259 (Yarn: VoxelShapes): the empty shape and the full cube.
package net.minecraft;

public class class_259 {
    private static final class_265 EMPTY = new class_265(true) { };
    private static final class_265 FULL_CUBE = new class_265(false) { };

    public static class_265 method_1073() { return EMPTY; }
    public static class_265 method_1077() { return FULL_CUBE; }
}
