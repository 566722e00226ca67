// Stand-in for Minecraft 1.21.1's class_7138 (Yarn: NoiseConfig): the seeded noise of one set of generator settings.
package net.minecraft;

/**
 * Unlike Minecraft's NoiseConfig, this stub keeps only the settings and seed, ignores the noise
 * parameters passed to its factory, and adds a column height made from hashed value noise.
 */
public class class_7138 {
    private final class_5284 settings;
    private final long seed;
    private final class_6544.class_6552 sampler = new class_6544.class_6552();

    private class_7138(class_5284 settings, long seed) {
        this.settings = settings;
        this.seed = seed;
    }

    public static class_7138 method_41556(class_5284 settings, class_7871<class_5216.class_5487> parameters, long seed) {
        return new class_7138(settings, seed);
    }

    public class_6544.class_6552 method_42371() { return sampler; }

    /** The ground height of a column: smooth value noise in three octaves around the router's base height. */
    public int height(int x, int z) {
        class_6953 router = settings.comp_477();
        double n = octave(x, z, 256, 0) + octave(x, z, 64, 1) * 0.35 + octave(x, z, 16, 2) * 0.1;
        if (router.amplified()) n = n > 0 ? n * n * 2.2 + n * 0.4 : n * 0.6;
        return (int) Math.floor(router.baseHeight() + n * router.amplitude());
    }

    private double octave(int x, int z, int scale, int salt) {
        int gx = Math.floorDiv(x, scale), gz = Math.floorDiv(z, scale);
        double fx = (double) Math.floorMod(x, scale) / scale, fz = (double) Math.floorMod(z, scale) / scale;
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        double a = corner(gx, gz, salt), b = corner(gx + 1, gz, salt), c = corner(gx, gz + 1, salt), d = corner(gx + 1, gz + 1, salt);
        return (a + (b - a) * fx) + ((c + (d - c) * fx) - (a + (b - a) * fx)) * fz;
    }

    private double corner(int x, int z, int salt) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL) ^ (salt * 0x165667B19E3779F9L);
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
        return ((h ^ (h >>> 33)) >>> 11) / (double) (1L << 53) * 2 - 1;
    }
}
