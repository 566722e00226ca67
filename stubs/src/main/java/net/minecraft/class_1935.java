// Stand-in for Minecraft 1.21.1's class_1935 (Yarn: ItemConvertible): what names an item, as item stacks are made from.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
