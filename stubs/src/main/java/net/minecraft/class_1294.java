// Stand-in for Minecraft 1.21.1's class_1294 (Yarn: StatusEffects).
package net.minecraft;

public class class_1294 {
    public static final class_6880<class_1291> field_5904 = class_6880.method_40223(new class_1291());
    public static final class_6880<class_1291> field_38092 = class_6880.method_40223(new class_1291());
}
