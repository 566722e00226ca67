// Stand-in for Minecraft 1.21.1's class_2598 (Yarn: NetworkSide).
package net.minecraft;

public enum class_2598 {
    field_11941
}
