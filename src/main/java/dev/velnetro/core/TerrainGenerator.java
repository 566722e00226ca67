/*
 * Produces column heights by summing three octaves of seeded 2D value noise. Each octave is a
 * smoothstep-weighted bilinear blend of hashed lattice corners, so the same seed, x and logical z
 * always give the same height.
 */
package dev.velnetro.core;

/** Deterministic value-noise terrain derived from a seed. */
public final class TerrainGenerator {
    private final long seed;
    private final RunConfig config;

    public TerrainGenerator(long seed, RunConfig config) {
        this.seed = seed;
        this.config = config;
    }

    public int height(int x, long logicalZ) {
        double broad = noise(x / 60.0, logicalZ / 80.0, seed) * 10;
        double hills = noise(x / 28.0, logicalZ / 40.0, seed + 31) * 4;
        double detail = noise(x / 14.0, logicalZ / 20.0, seed + 89) * 1.5;
        // Each octave stays within [-1, 1], so with base 40 heights fall between about 25 and 56.
        return (int) Math.round(config.baseTerrainHeight() + broad + hills + detail);
    }

    /** Stable per-lap seed. */
    public long terrainSeed(long lap) {
        return mix(seed ^ lap * -7046029254386353131L);
    }

    private static double noise(double x, double z, long s) {
        // Floor instead of a cast keeps negative coordinates in the right cell, e.g. -0.5 is in
        // cell -1.
        long ix = (long) Math.floor(x), iz = (long) Math.floor(z);
        double tx = smooth(x - ix), tz = smooth(z - iz);
        double a = lerp(value(ix, iz, s), value(ix + 1, iz, s), tx);
        double b = lerp(value(ix, iz + 1, s), value(ix + 1, iz + 1, s), tx);
        return lerp(a, b, tz);
    }

    private static double value(long x, long z, long s) {
        long h = mix(s ^ x * 7146057691288625177L ^ z * -7046029254386353131L);
        // Uses the top 53 bits as a fraction in [0, 1) and maps it to [-1, 1).
        return ((h >>> 11) * 0x1.0p-53) * 2 - 1;
    }

    public static long mix(long n) {
        n = (n ^ (n >>> 30)) * -4658895280553007687L;
        n = (n ^ (n >>> 27)) * -7723592293110705685L;
        return n ^ (n >>> 31);
    }

    private static double smooth(double n) { return n * n * (3 - 2 * n); }
    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }
}
