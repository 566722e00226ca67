// Stand-in for Minecraft 1.21.1's class_7924 (Yarn: RegistryKeys): the keys of the registries the mod looks up.
package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1937>> field_41223 = key("dimension");
    public static final class_5321<class_2378<class_1959>> field_41236 = key("worldgen/biome");
    public static final class_5321<class_2378<class_5284>> field_41243 = key("worldgen/noise_settings");
    public static final class_5321<class_2378<class_5216.class_5487>> field_41244 = key("worldgen/noise");
    public static final class_5321<class_2378<class_1887>> field_41265 = key("enchantment");
    public static final class_5321<class_2378<class_8056>> field_42082 = key("trim_pattern");
    public static final class_5321<class_2378<class_8054>> field_42083 = key("trim_material");
    public static final class_5321<class_2378<class_8197>> field_43089 = key("worldgen/multi_noise_biome_source_parameter_list");

    private static <T> class_5321<class_2378<T>> key(String id) {
        return class_5321.method_29180(class_2960.method_60656(id));
    }
}
