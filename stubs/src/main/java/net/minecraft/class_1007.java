// Stand-in for Minecraft 1.21.1's class_1007 (Yarn: PlayerEntityRenderer): draws nothing.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
}
