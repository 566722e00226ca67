// Stand-in for Minecraft 1.21.1's class_2794 (Yarn: ChunkGenerator): a plain generator base.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public abstract class class_2794 {
    protected final class_1966 biomeSource;

    protected class_2794(class_1966 biomeSource) {
        this.biomeSource = biomeSource;
    }

    public CompletableFuture<class_2791> method_38275(class_7138 noiseConfig, class_6748 blender, class_5138 structures, class_2791 chunk) {
        chunk.method_38257(biomeSource, null);
        return CompletableFuture.completedFuture(chunk);
    }

    public class_1966 method_12098() { return biomeSource; }

    /** Carves no caves (the plain biomes have no carvers): it visits the chunks up to 8 away through the region, as the game's does for their biomes' carvers. */
    public void method_12108(class_3233 region, long seed, class_7138 noiseConfig, class_4543 biomes, class_5138 structures,
            class_2791 chunk, class_2893.class_2894 step) {
        visit(region, chunk, 8);
    }

    /** Places no features (the plain biomes have none): it visits the chunk and its neighbours through the world, as the game's does for their biomes. */
    public void method_12102(class_5281 world, class_2791 chunk, class_5138 structures) {
        visit(world, chunk, 1);
    }

    /** Spawns no mobs (the plain biomes have none): it visits the region's centre, as the game's does for its biome. */
    public void method_12107(class_3233 region) {
        region.method_8402(region.method_33561().field_9181, region.method_33561().field_9180, class_2806.field_12798, true);
    }

    private static void visit(class_5281 world, class_2791 chunk, int radius) {
        for (int x = -radius; x <= radius; x++) for (int z = -radius; z <= radius; z++)
            world.method_8402(chunk.method_12004().field_9181 + x, chunk.method_12004().field_9180 + z, class_2806.field_12798, true);
    }

    /** The state at y of the column x, z as this generator places it. */
    protected abstract class_2680 stateAt(int x, int y, int z, class_7138 noiseConfig);

    public class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig) {
        class_2680[] states = new class_2680[world.method_31605()];
        for (int i = 0; i < states.length; i++) states[i] = stateAt(x, world.method_31607() + i, z, noiseConfig);
        return new class_4966(world.method_31607(), states);
    }

    /** One above the highest block that the heightmap type counts. */
    public int method_16397(int x, int z, class_2902.class_2903 type, class_5539 world, class_7138 noiseConfig) {
        for (int y = world.method_31600() - 1; y >= world.method_31607(); y--) {
            class_2680 state = stateAt(x, y, z, noiseConfig);
            boolean counts = type == class_2902.class_2903.field_13195 || type == class_2902.class_2903.field_13200
                    ? !state.method_26215() && state.method_26227().method_15769() : !state.method_26215();
            if (counts) return y + 1;
        }
        return world.method_31607();
    }

    /** Stand-in hook: fills a world's fresh chunk with this generator's terrain and biomes. */
    public void fillChunk(class_2791 chunk, long seed) {
        method_38275(null, null, null, chunk);
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int wx = chunk.method_12004().method_8326() + x, wz = chunk.method_12004().method_8328() + z;
            for (int y = chunk.method_31607(); y < chunk.method_31600(); y++) {
                class_2680 state = stateAt(wx, y, wz, null);
                if (!state.method_26215()) chunk.method_12010(new class_2338(wx, y, wz), state, false);
            }
        }
    }
}
