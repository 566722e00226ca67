// Stand-in for Minecraft 1.21.1's class_18 (Yarn: PersistentState): saved data of a world; once marked dirty it is
// written to its file when the world saves.
package net.minecraft;

import java.io.File;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public void method_80() { dirty = true; }

    /** Writes the state's NBT to the file if it is dirty. */
    public void method_17919(File file, class_7225.class_7874 registries) {
        if (!dirty) return;
        method_75(new class_2487(), registries).write(file.toPath());
        dirty = false;
    }

    public record class_8645<T extends class_18>(Supplier<T> constructor,
            BiFunction<class_2487, class_7225.class_7874, T> deserializer, class_4284 dataFixType) {
    }
}
