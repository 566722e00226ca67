// Stand-in for Minecraft 1.21.1's class_1890 (Yarn: EnchantmentHelper): levels, Feather Falling protection and Frost Walker.
package net.minecraft;

public class class_1890 {
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        return stack.enchantmentLevel(class_1799.enchantmentKey(enchantment));
    }

    // Feather Falling gives 3 protection points per level against fall damage.
    public static float method_8219(class_3218 world, class_1309 entity, class_1282 source) {
        if (!source.method_5525().equals("fall")) return 0f;
        float amount = 0f;
        for (class_1304 slot : class_1304.values()) amount += 3 * entity.method_6118(slot).enchantmentLevel(class_1893.field_9129);
        return amount;
    }

    // Frost Walker: an entity on the ground turns water with air above, in a disk of radius 2 + level below it, into frosted ice.
    public static void method_60111(class_3218 world, class_1309 entity) {
        int level = 0;
        for (class_1304 slot : class_1304.values()) level = Math.max(level, entity.method_6118(slot).enchantmentLevel(class_1893.field_9122));
        if (level == 0 || !entity.method_24828()) return;
        int radius = 2 + level, y = entity.method_24515().method_10264() - 1;
        for (int x = entity.method_31477() - radius; x <= entity.method_31477() + radius; x++) {
            for (int z = entity.method_31479() - radius; z <= entity.method_31479() + radius; z++) {
                double dx = x + 0.5 - entity.method_23317(), dz = z + 0.5 - entity.method_23321();
                class_2338 pos = new class_2338(x, y, z);
                if (dx * dx + dz * dz < radius * radius && world.method_8320(pos).method_27852(class_2246.field_10382) && world.method_22347(pos.method_10084()))
                    world.method_8652(pos, class_2246.field_10110.method_9564(), 3);
            }
        }
    }

    public static void method_60135(class_1309 entity) { }
}
