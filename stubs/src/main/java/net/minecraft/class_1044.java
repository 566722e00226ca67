// Stand-in for Minecraft 1.21.1's class_1044 (Yarn: AbstractTexture): the base of the textures the texture manager holds.
package net.minecraft;

public abstract class class_1044 {
}
