// Stand-in for Minecraft 1.21.1's class_922 (Yarn: LivingEntityRenderer): nothing is rendered here.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_572<T>> {
}
