// Stand-in for Minecraft 1.21.1's class_3726 (Yarn: ShapeContext): who a shape is asked for.
package net.minecraft;

public interface class_3726 {
    static class_3726 method_16195(class_1297 entity) { return new class_3727(entity); }
}
