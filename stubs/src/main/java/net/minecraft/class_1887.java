// Stand-in for Minecraft 1.21.1's class_1887 (Yarn: Enchantment): the value held in the ENCHANTMENT registry.
package net.minecraft;

public class class_1887 {
}
