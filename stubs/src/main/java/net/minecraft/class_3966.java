// Stand-in for Minecraft 1.21.1's class_3966 (Yarn: EntityHitResult).
package net.minecraft;

public class class_3966 extends class_239 {
}
