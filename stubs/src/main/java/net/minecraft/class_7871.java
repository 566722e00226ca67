// Stand-in for Minecraft 1.21.1's class_7871 (Yarn: RegistryEntryLookup): read access to a registry's entries.
package net.minecraft;

public interface class_7871<T> {
}
