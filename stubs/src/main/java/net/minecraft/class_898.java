// Stand-in for Minecraft 1.21.1's class_898 (Yarn: EntityRenderDispatcher): renders nothing.
package net.minecraft;

public class class_898 {
}
