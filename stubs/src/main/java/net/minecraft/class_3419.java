// Stand-in for Minecraft 1.21.1's class_3419 (Yarn: SoundCategory): PLAYERS, MASTER, HOSTILE.
package net.minecraft;

public enum class_3419 {
    /**
     * Only three constants, so ordinal() and values() differ from Minecraft's enum.
     */
    field_15248, field_15250, field_15251
}
