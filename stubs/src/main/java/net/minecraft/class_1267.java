// Stand-in for Minecraft 1.21.1's class_1267 (Yarn: Difficulty).
package net.minecraft;

public enum class_1267 {
    field_5801, field_5802
}
