// Stand-in for Minecraft 1.21.1's class_2547 (Yarn: PacketListener): what a packet is applied to.
package net.minecraft;

public interface class_2547 {
}
