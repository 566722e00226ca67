// Stand-in for Minecraft 1.21.1's class_1934 (Yarn: GameMode): SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR.
package net.minecraft;

public enum class_1934 {
    field_9215, field_9220, field_9216, field_9219;

    public boolean method_8388() { return this == field_9215 || this == field_9216; }
}
