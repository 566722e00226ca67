// Stand-in for Minecraft 1.21.1's class_2378 (Yarn: Registry): ids and values of one kind; class_2370 holds them.
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    class_6880.class_6883<T> method_40290(class_5321<T> key);

    Optional<class_6880.class_6883<T>> method_55841(class_2960 id);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        ((class_2370<V>) registry).add(id, value);
        return value;
    }
}
