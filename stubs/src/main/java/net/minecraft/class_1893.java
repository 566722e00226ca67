// Stand-in for Minecraft 1.21.1's class_1893 (Yarn: Enchantments): registry keys.
package net.minecraft;

public class class_1893 {
    public static final class_5321<class_1887> field_9122 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("frost_walker"));
    public static final class_5321<class_1887> field_9129 = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656("feather_falling"));
}
