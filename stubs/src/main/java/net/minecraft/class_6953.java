// Stand-in for Minecraft 1.21.1's class_6953 (Yarn: NoiseRouter): here only the shape of the plain terrain.
package net.minecraft;

public record class_6953(double baseHeight, double amplitude, boolean amplified) {
}
