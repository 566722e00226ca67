// Stand-in for Minecraft 1.21.1's class_5134 (Yarn: EntityAttributes).
package net.minecraft;

public class class_5134 {
    public static final class_6880<class_1320> field_47760 = class_6880.method_40223(new class_1320(1.0));
}
