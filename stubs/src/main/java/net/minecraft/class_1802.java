// Stand-in for Minecraft 1.21.1's class_1802 (Yarn: Items): the items the mod uses, registered in Registries.ITEM.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8831 = register("dirt", new class_1792(class_2246.field_10566, 64));
    public static final class_1792 field_8370 = register("leather_boots", new class_1792(null, 1));
    public static final class_1792 field_8285 = register("diamond_boots", new class_1792(null, 1));
    public static final class_1792 field_8477 = register("diamond", new class_1792(null, 64));
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792(null, 64));

    static {
        // No fields for these boots, unlike Minecraft; only the registry reaches them.
        for (String boots : new String[] {"chainmail_boots", "iron_boots", "golden_boots", "netherite_boots"}) register(boots, new class_1792(null, 1));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }
}
