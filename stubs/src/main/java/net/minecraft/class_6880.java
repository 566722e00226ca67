// Stand-in for Minecraft 1.21.1's class_6880 (Yarn: RegistryEntry): a value held by a registry with its key
// (Reference), or a value alone (Direct).
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    static <T> class_6880<T> method_40223(T value) { return new class_6881<>(value); }

    record class_6881<T>(T comp_349) implements class_6880<T> {
        @Override
        public Optional<class_5321<T>> method_40230() { return Optional.empty(); }
    }

    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T comp_349() { return value; }

        @Override
        public Optional<class_5321<T>> method_40230() { return Optional.of(key); }
    }
}
