// Stand-in for Minecraft 1.21.1's class_239 (Yarn: HitResult).
package net.minecraft;

public abstract class class_239 {
}
