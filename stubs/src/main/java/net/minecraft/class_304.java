// Stand-in for Minecraft 1.21.1's class_304 (Yarn: KeyBinding): bound keys, presses counted per binding, vanilla's key lookup.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {
    private static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();
    private static final Map<class_3675.class_306, class_304> KEY_TO_BINDINGS = new HashMap<>();
    private final class_3675.class_306 defaultKey;
    private class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        boundKey = defaultKey = type.method_1447(code);
        KEYS_BY_ID.put(translationKey, this);
        KEY_TO_BINDINGS.put(boundKey, this);
    }

    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) binding.timesPressed++;
    }

    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 binding = KEY_TO_BINDINGS.get(key);
        if (binding != null) binding.method_23481(pressed);
    }

    public static void method_1426() {
        KEY_TO_BINDINGS.clear();
        for (class_304 binding : KEYS_BY_ID.values()) KEY_TO_BINDINGS.put(binding.boundKey, binding);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /**
     * Drops the pressed state, which the game stores on the binding.
     */
    public void method_23481(boolean pressed) { }

    public boolean method_1415() { return boundKey.equals(class_3675.field_16237); }

    /**
     * scanCode and the key's type are ignored, unlike the game, which matches scan-code keys by
     * scanCode.
     */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode != -1 && boundKey.code() == keyCode;
    }

    public void method_1422(class_3675.class_306 key) { boundKey = key; }

    public class_3675.class_306 method_1429() { return defaultKey; }
}
