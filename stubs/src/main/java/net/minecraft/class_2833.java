// Stand-in for Minecraft 1.21.1's class_2833 (Yarn: VehicleMoveC2SPacket): the client sends no packets here.
package net.minecraft;

public abstract class class_2833 implements class_2596<class_2792> {
}
