// Stand-in for Minecraft 1.21.1's class_7923 (Yarn: Registries): the static registries the mod uses.
package net.minecraft;

public class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_2370<>(class_5321.method_29180(class_2960.method_60656("block")));
    public static final class_7922<class_1792> field_41178 = new class_2370<>(class_5321.method_29180(class_2960.method_60656("item")));
    public static final class_2378<class_3414> field_41172 = new class_2370<>(class_5321.method_29180(class_2960.method_60656("sound_event")));
}
