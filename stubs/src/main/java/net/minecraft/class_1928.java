// Stand-in for Minecraft 1.21.1's class_1928 (Yarn: GameRules): the boolean and int rules the mod uses, with vanilla defaults.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class class_1928 {
    public static final class_4313<class_4310> field_19388 = new class_4313<>(() -> new class_4310(true));
    public static final class_4313<class_4310> field_19396 = new class_4313<>(() -> new class_4310(true));
    public static final class_4313<class_4312> field_19399 = new class_4313<>(() -> new class_4312(3));
    public static final class_4313<class_4312> field_19403 = new class_4313<>(() -> new class_4312(10));
    private final Map<class_4313<?>, class_4315<?>> rules = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) {
        return (T) rules.computeIfAbsent(key, k -> k.defaultRule.get());
    }

    public boolean method_8355(class_4313<class_4310> key) { return method_20746(key).value; }
    public int method_8356(class_4313<class_4312> key) { return method_20746(key).value; }

    public static class class_4310 extends class_4315<class_4310> {
        private boolean value;

        class_4310(boolean value) { this.value = value; }

        /**
         * The server argument is ignored, whereas Minecraft's setter uses it to run the rule's
         * change callback.
         */
        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) { this.value = value; }
    }

    public static class class_4312 extends class_4315<class_4312> {
        private int value;

        class_4312(int value) { this.value = value; }

        public void method_35236(int value, net.minecraft.server.MinecraftServer server) { this.value = value; }
    }

    public static final class class_4313<T extends class_4315<T>> {
        private final Supplier<T> defaultRule;

        class_4313(Supplier<T> defaultRule) { this.defaultRule = defaultRule; }
    }

    public abstract static class class_4315<T extends class_4315<T>> {
    }
}
