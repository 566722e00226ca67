// Stand-in for Minecraft 1.21.1's class_2792 (Yarn: ServerPlayPacketListener).
package net.minecraft;

public interface class_2792 extends class_2547 {
}
