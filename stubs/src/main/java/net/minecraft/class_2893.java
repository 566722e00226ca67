// Stand-in for Minecraft 1.21.1's class_2893 (Yarn: GenerationStep): the carving step's kinds.
package net.minecraft;

public class class_2893 {
    public enum class_2894 {
        field_13169
    }
}
