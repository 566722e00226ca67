// Stand-in for Minecraft 1.21.1's class_7648 (Yarn: PacketCallbacks): only passed along.
package net.minecraft;

public interface class_7648 {
}
