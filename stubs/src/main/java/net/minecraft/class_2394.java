// Stand-in for Minecraft 1.21.1's class_2394 (Yarn: ParticleEffect): particles are not shown.
package net.minecraft;

public interface class_2394 {
}
