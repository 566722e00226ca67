// Stand-in for Minecraft 1.21.1's class_8198 (Yarn: MultiNoiseBiomeSourceParameterLists).
package net.minecraft;

public class class_8198 {
    public static final class_5321<class_8197> field_42992 = class_5321.method_29179(class_7924.field_43089, class_2960.method_60656("overworld"));
}
