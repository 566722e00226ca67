// Stand-in for Minecraft 1.21.1's class_8053 (Yarn: ArmorTrim).
package net.minecraft;

public record class_8053(class_6880<?> material, class_6880<?> pattern) {
}
