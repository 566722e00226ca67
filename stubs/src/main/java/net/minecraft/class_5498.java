// Stand-in for Minecraft 1.21.1's class_5498 (Yarn: Perspective): first person, third person back, third person front.
package net.minecraft;

public enum class_5498 {
    field_26664, field_26665, field_26666;
}
