// Stand-in for Minecraft 1.21.1's class_9334 (Yarn: DataComponentTypes): the component keys the mod uses.
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_8053> field_49607 = new class_9331<>() { };
    public static final class_9331<class_9279> field_49628 = new class_9331<>() { };
    public static final class_9331<class_9300> field_49630 = new class_9331<>() { };
    public static final class_9331<class_2561> field_49631 = new class_9331<>() { };
    public static final class_9331<class_9282> field_49644 = new class_9331<>() { };
}
