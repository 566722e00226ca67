// Stand-in for Minecraft 1.21.1's class_2396 (Yarn: ParticleType).
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
}
