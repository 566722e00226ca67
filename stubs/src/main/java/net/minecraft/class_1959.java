// Stand-in for Minecraft 1.21.1's class_1959 (Yarn: Biome): a biome is known by its registry key here.
package net.minecraft;

public class class_1959 {
}
