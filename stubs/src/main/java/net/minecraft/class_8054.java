// Stand-in for Minecraft 1.21.1's class_8054 (Yarn: ArmorTrimMaterial): a material is known by its registry key here.
package net.minecraft;

public class class_8054 {
}
