// Stand-in for Minecraft 1.21.1's class_1299 (Yarn: EntityType): id, size and factory of each entity kind the mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

public class class_1299<T extends class_1297> {
    private static final Map<String, class_1299<?>> BY_ID = new HashMap<>();

    public static final class_1299<class_1642> field_6051 = new class_1299<>("zombie", class_1642::new, 0.6f, 1.95f, 1.74f);
    public static final class_1299<class_1674> field_6066 = new class_1299<>("fireball", class_1674::new, 1f, 1f, 0.85f);
    public static final class_1299<class_1571> field_6107 = new class_1299<>("ghast", class_1571::new, 4f, 4f, 2.6f);
    public static final class_1299<class_1472> field_6115 = new class_1299<>("sheep", class_1472::new, 0.9f, 1.3f, 1.235f);
    public static final class_1299<class_1297> field_6131 = new class_1299<>("armor_stand", null, 0.5f, 1.975f, 1.7775f);
    public static final class_1299<class_1439> field_6147 = new class_1299<>("iron_golem", class_1439::new, 1.4f, 2.7f, 2.295f);
    public static final class_1299<class_4760> field_21973 = new class_1299<>("hoglin", class_4760::new, 1.3965f, 1.4f, 1.19f);
    public static final class_1299<class_7260> field_38095 = new class_1299<>("warden", class_7260::new, 0.9f, 2.9f, 2.465f);
    public static final class_1299<class_1657> field_6097 = new class_1299<>("player", null, 0.6f, 1.8f, 1.62f);

    private final BiFunction<class_1299<T>, class_1937, T> factory;
    final float width, height, eyeHeight;

    private class_1299(String id, BiFunction<class_1299<T>, class_1937, T> factory, float width, float height, float eyeHeight) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        BY_ID.put(id, this);
    }

    // English display name from an id path: "iron_golem" -> "Iron Golem".
    static String displayName(String path) {
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_")) name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }

    private T create(class_1937 world) { return factory.apply(this, world); }

    public static class_1297 method_17842(class_2487 nbt, class_1937 world, Function<class_1297, class_1297> processor) {
        String id = nbt.method_10558("id");
        class_1299<?> type = BY_ID.get(id.startsWith("minecraft:") ? id.substring(10) : id);
        // Ids without a factory, such as armor_stand and player here, give null just as unknown
        // ids do, while Minecraft builds an armor stand from its nbt.
        if (type == null || type.factory == null) return null;
        class_1297 entity = type.create(world);
        if (nbt.method_25928("UUID")) entity.method_5826(nbt.method_25926("UUID"));
        // No Passengers list is read in this stub, whereas Minecraft's loader also loads and
        // mounts each passenger.
        entity.method_5749(nbt);
        return processor.apply(entity);
    }
}
