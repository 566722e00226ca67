// Stand-in for Minecraft 1.21.1's class_8056 (Yarn: ArmorTrimPattern): a pattern is known by its registry key here.
package net.minecraft;

public class class_8056 {
}
