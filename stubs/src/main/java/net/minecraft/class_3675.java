// Stand-in for Minecraft 1.21.1's class_3675 (Yarn: InputUtil): keyboard keys as (type, code) values.
package net.minecraft;

public class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    public static class_306 method_15985(int keyCode, int scanCode) {
        return class_307.field_1668.method_1447(keyCode);
    }

    public record class_306(class_307 type, int code) {
    }

    public enum class_307 {
        field_1668;

        public class_306 method_1447(int code) { return new class_306(this, code); }
    }
}
