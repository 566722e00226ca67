// Stand-in for Minecraft 1.21.1's class_315 (Yarn: GameOptions): the key bindings, perspective and option values that are read back.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

public class class_315 {
    public final class_304 field_1894 = new class_304("key.forward", class_3675.class_307.field_1668, 87, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", class_3675.class_307.field_1668, 65, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", class_3675.class_307.field_1668, 32, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", class_3675.class_307.field_1668, 340, "key.categories.movement");
    public final class_304 field_1836 = new class_304("key.fullscreen", class_3675.class_307.field_1668, 300, "key.categories.misc");
    // The mod's bindings join at the end, as Fabric's mixin does when the options load.
    public class_304[] field_1839 = KeyBindingHelper.process(new class_304[]{field_1894, field_1913, field_1903, field_1832, field_1836});
    public boolean field_1837 = true;
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;
    private final Map<class_3419, class_7172<Double>> soundVolumes = new HashMap<>();

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 perspective) { this.perspective = perspective; }

    public class_7172<Double> method_45578(class_3419 category) {
        return soundVolumes.computeIfAbsent(category, key -> new class_7172<>());
    }
}
