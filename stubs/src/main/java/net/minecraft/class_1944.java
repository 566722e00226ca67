// Stand-in for Minecraft 1.21.1's class_1944 (Yarn: LightType).
package net.minecraft;

public enum class_1944 {
    field_9284;
}
