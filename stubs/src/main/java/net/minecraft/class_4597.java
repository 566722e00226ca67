// Stand-in for Minecraft 1.21.1's class_4597 (Yarn: VertexConsumerProvider): passed along, nothing is drawn.
package net.minecraft;

public interface class_4597 {
}
