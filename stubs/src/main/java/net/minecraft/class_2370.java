// Stand-in for Minecraft 1.21.1's class_2370 (Yarn: SimpleRegistry): keeps the registered values by id and by value.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2370<T> implements class_7922<T>, class_7225.class_7226<T> {
    final class_5321<? extends class_2378<T>> key;
    private final Map<class_5321<T>, class_6880.class_6883<T>> byKey = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** Stand-in hook behind Registry.register: adds a value under a new id. */
    public class_6880.class_6883<T> add(class_2960 id, T value) {
        class_5321<T> entryKey = class_5321.method_29179(key, id);
        // Duplicates are refused, but this registry never freezes, so values can be added at any
        // time, unlike Minecraft's, which throws once frozen.
        if (byKey.containsKey(entryKey)) throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        class_6880.class_6883<T> entry = new class_6880.class_6883<>(entryKey, value);
        byKey.put(entryKey, entry);
        byValue.put(value, entry);
        return entry;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> entry = byValue.get(value);
        return entry == null ? null : entry.method_40230().orElseThrow().method_29177();
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> entry = byKey.get(class_5321.method_29179(key, id));
        return entry == null ? null : entry.comp_349();
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entryKey) {
        return Optional.ofNullable(byKey.get(entryKey));
    }

    @Override
    public class_6880.class_6883<T> method_40290(class_5321<T> entryKey) {
        return method_40264(entryKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key + ": " + entryKey));
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return method_40264(class_5321.method_29179(key, id));
    }

    @Override
    public Iterator<T> iterator() {
        return byKey.values().stream().map(class_6880.class_6883::comp_349).iterator();
    }
}
