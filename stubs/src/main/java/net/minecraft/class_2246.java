// Stand-in for Minecraft 1.21.1's class_2246 (Yarn: Blocks): the blocks the mod and the stand-in use, registered in
// Registries.BLOCK under their vanilla ids.
package net.minecraft;

public class class_2246 {
    /**
     * Only these blocks are registered here, whereas Minecraft's Blocks registers every vanilla
     * block.
     */
    public static final class_2248 field_10124 = register("air", new class_2248(passable(true)));
    public static final class_2248 field_10340 = register("stone", new class_2248(solid()));
    public static final class_2248 field_10219 = register("grass_block", new class_2248(solid()));
    public static final class_2248 field_10566 = register("dirt", new class_2248(solid()));
    public static final class_2248 field_9987 = register("bedrock", new class_2248(solid().method_9629(-1.0F, 3_600_000.0F)));
    public static final class_2248 field_10382 = register("water", new class_2404(class_3612.field_15910, passable(false)));
    public static final class_2248 field_10164 = register("lava", new class_2404(class_3612.field_15908, passable(false)));
    public static final class_2248 field_10010 = register("oak_log", new class_2248(solid()));
    public static final class_2248 field_10205 = register("gold_block", new class_2248(solid()));
    public static final class_2248 field_10085 = register("iron_block", new class_2248(solid()));
    public static final class_2248 field_10295 = register("ice", new class_2248(solid()));
    public static final class_2248 field_10029 = register("cactus", new class_2248(solid()));
    public static final class_2248 field_10499 = register("barrier", new class_2248(solid().method_9629(-1.0F, 3_600_000.0F)));
    public static final class_2248 field_10092 = register("magma_block", new class_2248(solid()));
    public static final class_2248 field_10110 = register("frosted_ice", new class_2360(solid()));
    public static final class_2248 field_27879 = register("powder_snow", new class_2248(solid().noCollision()));

    static {
        field_10010.tags.add(class_3481.field_15475);
    }

    private static class_4970.class_2251 solid() { return class_4970.class_2251.method_9637(); }

    private static class_4970.class_2251 passable(boolean air) {
        class_4970.class_2251 settings = solid().noCollision();
        settings.air = air;
        settings.replaceable = true;
        return settings;
    }

    private static class_2248 register(String id, class_2248 block) {
        class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), block);
        return block;
    }
}
