// Stand-in for Minecraft 1.21.1's class_5455 (Yarn: DynamicRegistryManager): the registries of a server by key.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public interface class_5455 extends class_7225.class_7874 {
    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);

    default <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return this.<E>method_33310(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    @Override
    default <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> key) {
        return (class_2370<T>) this.<T>method_30530(key);
    }

    /** Stand-in hook: a manager with the static registries and the vanilla entries of the dynamic ones the mod reads. */
    static class_5455 create() {
        Object[] bootstrap = {class_2246.field_10124, class_1802.field_8370}; // loads Blocks, then Items, as Bootstrap does
        Map<class_5321<?>, class_2378<?>> all = new HashMap<>();
        for (class_2378<?> registry : List.<class_2378<?>>of(class_7923.field_41175, class_7923.field_41178, class_7923.field_41172))
            all.put(((class_2370<?>) registry).key, registry);
        // Only plains and ocean, and two enchantments, are registered here; the game's registries
        // hold every vanilla biome and enchantment.
        class_2370<class_1959> biomes = fill(all, class_7924.field_41236, class_1959::new, "plains", "ocean");
        fill(all, class_7924.field_41265, class_1887::new, "frost_walker", "feather_falling");
        fill(all, class_7924.field_42082, class_8056::new, "sentry", "dune", "coast", "wild", "ward", "eye", "vex", "tide",
                "snout", "rib", "spire", "wayfinder", "shaper", "silence", "raiser", "host", "flow", "bolt");
        fill(all, class_7924.field_42083, class_8054::new, "quartz", "iron", "netherite", "redstone", "copper", "gold",
                "emerald", "diamond", "lapis", "amethyst");
        fill(all, class_7924.field_41244, null);
        List<class_6880<class_1959>> overworldBiomes = List.of(biomes.method_55841(class_2960.method_60656("plains")).orElseThrow(),
                biomes.method_55841(class_2960.method_60656("ocean")).orElseThrow());
        // This parameter list names just those two biomes, whereas the game's overworld list spans
        // all overworld biomes.
        fill(all, class_7924.field_43089, () -> new class_8197(overworldBiomes), "overworld");
        class_2370<class_5284> settings = fill(all, class_7924.field_41243, null);
        class_2378.method_10230(settings, class_2960.method_60656("overworld"), class_5284.standIn(false));
        class_2378.method_10230(settings, class_2960.method_60656("amplified"), class_5284.standIn(true));
        return new class_5455() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key) {
                return Optional.ofNullable((class_2378<E>) all.get(key));
            }
        };
    }

    private static <T> class_2370<T> fill(Map<class_5321<?>, class_2378<?>> all, class_5321<class_2378<T>> key,
            Supplier<T> value, String... ids) {
        class_2370<T> registry = new class_2370<>(key);
        for (String id : ids) class_2378.method_10230(registry, class_2960.method_60656(id), value.get());
        all.put(key, registry);
        return registry;
    }
}
