// Stand-in for Minecraft 1.21.1's class_7225 (Yarn: RegistryWrapper), with Impl (a registry's wrapper) and
// WrapperLookup (finds the wrapper of a registry by its key).
package net.minecraft;

public interface class_7225<T> extends class_7871<T> {
    interface class_7226<T> extends class_7225<T> {
    }

    interface class_7874 {
        <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key);
    }
}
