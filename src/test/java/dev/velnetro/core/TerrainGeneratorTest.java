/*
 * Checks the terrain height function: heights depend only on the seed and position, stay within
 * the terrain band, and each lap gets a seed of its own.
 */
package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TerrainGeneratorTest {
    private final RunConfig config = RunConfig.DEFAULT;

    @Test
    void heightsDependOnlyOnTheSeed() {
        TerrainGenerator a = new TerrainGenerator(42, config), b = new TerrainGenerator(42, config);
        TerrainGenerator other = new TerrainGenerator(43, config);
        boolean differs = false;
        for (int z = 0; z < 2_000; z += 37) {
            assertEquals(a.height(7, z), b.height(7, z));
            // Different seeds only need to differ at one sampled z.
            differs |= a.height(7, z) != other.height(7, z);
        }
        assertTrue(differs);
    }

    @Test
    void heightsStayWithinTheTerrainBand() {
        TerrainGenerator terrain = new TerrainGenerator(-9, config);
        for (int x = RunConfig.STRIP_MIN_X; x <= RunConfig.STRIP_MAX_X; x += 5)
            for (long z = -3_000; z < 30_000; z += 11) {
                int height = terrain.height(x, z);
                // The band runs from 16 below the base height up to the maximum.
                assertTrue(height >= config.baseTerrainHeight() - 16 && height <= config.maxTerrainHeight(), "" + height);
            }
    }

    @Test
    void eachLapHasItsOwnStableSeed() {
        TerrainGenerator terrain = new TerrainGenerator(42, config);
        assertEquals(terrain.terrainSeed(3), new TerrainGenerator(42, config).terrainSeed(3));
        assertNotEquals(terrain.terrainSeed(3), terrain.terrainSeed(4));
    }
}
