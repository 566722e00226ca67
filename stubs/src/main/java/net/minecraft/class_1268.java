// Stand-in for Minecraft 1.21.1's class_1268 (Yarn: Hand).
package net.minecraft;

public enum class_1268 {
    field_5808
}
