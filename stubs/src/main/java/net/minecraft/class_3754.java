// Stand-in for Minecraft 1.21.1's class_3754 (Yarn: NoiseChunkGenerator): plain terrain, solid ground up to a
// smooth height from the seed (higher when amplified), water up to the settings' sea level, a surface block.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public class class_3754 extends class_2794 {
    private final class_6880<class_5284> settings;
    private class_7138 worldNoise;

    public class_3754(class_1966 biomeSource, class_6880<class_5284> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig, class_5138 structures, class_2791 chunk) {
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int wx = chunk.method_12004().method_8326() + x, wz = chunk.method_12004().method_8328() + z;
            int ground = noiseConfig.height(wx, wz), sea = settings.comp_349().comp_479();
            for (int y = chunk.method_31607(); y < Math.min(Math.max(ground, sea), chunk.method_31600()); y++) {
                chunk.method_12010(new class_2338(wx, y, wz), y < ground ? settings.comp_349().comp_475() : settings.comp_349().comp_476(), false);
            }
        }
        return CompletableFuture.completedFuture(chunk);
    }

    /** Lays the surface block on the top of the ground: grass in the open air, dirt under water; like the game's, it
     * asks the biome access for each column's biome (the plain biomes share one surface rule). */
    public void method_41538(class_2791 chunk, class_5868 heights, class_7138 noiseConfig, class_5138 structures,
            class_4543 biomes, class_2378<class_1959> biomeRegistry, class_6748 blender) {
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int wx = chunk.method_12004().method_8326() + x, wz = chunk.method_12004().method_8328() + z;
            int ground = noiseConfig.height(wx, wz);
            biomes.method_22393(new class_2338(wx, ground, wz));
            if (ground - 1 < chunk.method_31607() || ground > chunk.method_31600()) continue;
            chunk.method_12010(new class_2338(wx, ground - 1, wz), surface(ground, settings.comp_349().comp_479()), false);
        }
    }

    private static class_2680 surface(int ground, int sea) {
        return (ground >= sea ? class_2246.field_10219 : class_2246.field_10566).method_9564();
    }

    @Override
    protected class_2680 stateAt(int x, int y, int z, class_7138 noiseConfig) {
        if (noiseConfig == null) noiseConfig = worldNoise;
        int ground = noiseConfig.height(x, z), sea = settings.comp_349().comp_479();
        if (y == ground - 1) return surface(ground, sea);
        if (y < ground) return settings.comp_349().comp_475();
        return y < sea ? settings.comp_349().comp_476() : class_2246.field_10124.method_9564();
    }

    @Override
    public void fillChunk(class_2791 chunk, long seed) {
        if (worldNoise == null) worldNoise = class_7138.method_41556(settings.comp_349(), null, seed);
        method_38275(worldNoise, null, null, chunk);
        method_12088(null, worldNoise, null, chunk);
        method_41538(chunk, null, worldNoise, null, new class_4543((x, y, z) -> biomeSource.method_38109(x, y, z, worldNoise.method_42371()),
                class_4543.method_27984(seed)), null, null);
    }
}
