// Stand-in for Fabric API's KeyBindingHelper (the real one is not served by Maven Central).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> MOD_KEYS = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        MOD_KEYS.add(keyBinding);
        return keyBinding;
    }

    /** For the stand-in GameOptions: its allKeys with the registered bindings at the end, as Fabric's mixin makes them. */
    public static class_304[] process(class_304[] allKeys) {
        List<class_304> keys = new ArrayList<>(List.of(allKeys));
        keys.removeAll(MOD_KEYS);
        keys.addAll(MOD_KEYS);
        return keys.toArray(class_304[]::new);
    }
}
