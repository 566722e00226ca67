// Stand-in for Minecraft 1.21.1's class_7157 (Yarn: CommandRegistryAccess): only its type is named.
package net.minecraft;

public interface class_7157 {
}
