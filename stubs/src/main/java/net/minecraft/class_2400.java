// Stand-in for Minecraft 1.21.1's class_2400 (Yarn: SimpleParticleType): a particle type that is its own effect.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
}
