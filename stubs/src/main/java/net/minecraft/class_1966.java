// Stand-in for Minecraft 1.21.1's class_1966 (Yarn: BiomeSource).
package net.minecraft;

public abstract class class_1966 implements class_6780 {
}
