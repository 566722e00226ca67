// Stand-in for Minecraft 1.21.1's class_1320 (Yarn: EntityAttribute): an attribute with its default value.
package net.minecraft;

public class class_1320 {
    final double fallback;

    public class_1320(double fallback) { this.fallback = fallback; }
}
