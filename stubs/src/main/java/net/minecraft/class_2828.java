// Stand-in for Minecraft 1.21.1's class_2828 (Yarn: PlayerMoveC2SPacket): the client sends no packets here.
package net.minecraft;

public abstract class class_2828 implements class_2596<class_2792> {
}
