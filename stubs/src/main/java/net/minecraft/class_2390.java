// Stand-in for Minecraft 1.21.1's class_2390 (Yarn: DustParticleEffect): coloured dust; particles are not shown.
package net.minecraft;

import org.joml.Vector3f;

public class class_2390 implements class_2394 {
    public class_2390(Vector3f color, float scale) {
    }
}
