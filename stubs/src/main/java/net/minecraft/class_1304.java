// Stand-in for Minecraft 1.21.1's class_1304 (Yarn: EquipmentSlot): FEET and MAINHAND.
package net.minecraft;

public enum class_1304 {
    /**
     * There are only two constants, and they are in a different order than Minecraft's, so
     * ordinal() and values() differ.
     */
    field_6166, field_6173
}
