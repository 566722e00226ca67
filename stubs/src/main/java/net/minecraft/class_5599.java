// Stand-in for Minecraft 1.21.1's class_5599 (Yarn: EntityModelLoader): hands out a fresh model part for a layer.
package net.minecraft;

public class class_5599 {
    public class_630 method_32072(class_5601 layer) { return new class_630(); }
}
