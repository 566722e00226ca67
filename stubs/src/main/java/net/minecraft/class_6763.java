// Stand-in for Minecraft 1.21.1's class_6763 (Yarn: BasicTickScheduler).
package net.minecraft;

public interface class_6763<T> extends class_6762<T> {
}
