// Stand-in for Minecraft 1.21.1's class_9331 (Yarn: ComponentType): a key for an item stack's data component.
package net.minecraft;

public interface class_9331<T> {
}
