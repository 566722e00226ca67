// Stand-in for Minecraft 1.21.1's class_26 (Yarn: PersistentStateManager): the world's persistent states by name,
// each read from <folder>/<name>.dat when first asked for and written back there when the world saves.
package net.minecraft;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Map<String, class_18> states = new HashMap<>();
    private final File folder;
    private final class_7225.class_7874 registries;

    public class_26(File folder, class_7225.class_7874 registries) {
        this.folder = folder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(class_18.class_8645<T> type, String id) {
        class_18 state = states.get(id);
        if (state == null && method_17922(id).exists()) {
            state = type.deserializer().apply(class_2487.read(method_17922(id).toPath()), registries);
            states.put(id, state);
        }
        return (T) state;
    }

    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        T state = method_20786(type, id);
        if (state == null) {
            state = type.constructor().get();
            states.put(id, state);
        }
        return state;
    }

    /** Writes every dirty state to its file. */
    public void method_125() { states.forEach((id, state) -> state.method_17919(method_17922(id), registries)); }

    private File method_17922(String id) { return new File(folder, id + ".dat"); }
}
