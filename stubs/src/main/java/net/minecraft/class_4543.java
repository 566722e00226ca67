// Stand-in for Minecraft 1.21.1's class_4543 (Yarn: BiomeAccess): the biome at a block, read from its storage at
// one of the 8 biome cells round the block, as the game's does.
package net.minecraft;

public class class_4543 {
    private final class_4544 storage;
    private final long seed;

    public class_4543(class_4544 storage, long seed) {
        this.storage = storage;
        this.seed = seed;
    }

    public static long method_27984(long seed) {
        return seed * 0x9E3779B97F4A7C15L;
    }

    /** Of the cells from ((x - 2) >> 2) to one more on each axis, the nearest after a seeded shift of each. */
    public class_6880<class_1959> method_22393(class_2338 pos) {
        int x = pos.x - 2, y = pos.y - 2, z = pos.z - 2, nearest = 0;
        double best = Double.MAX_VALUE;
        for (int corner = 0; corner < 8; corner++) {
            int cx = (x >> 2) + (corner >> 2), cy = (y >> 2) + (corner >> 1 & 1), cz = (z >> 2) + (corner & 1);
            double dx = (x & 3) / 4.0 - (corner >> 2) + shift(cx, cy, cz, 1), dy = (y & 3) / 4.0 - (corner >> 1 & 1) + shift(cx, cy, cz, 2),
                    dz = (z & 3) / 4.0 - (corner & 1) + shift(cx, cy, cz, 3);
            double distance = dx * dx + dy * dy + dz * dz;
            if (distance < best) {
                best = distance;
                nearest = corner;
            }
        }
        return storage.method_16359((x >> 2) + (nearest >> 2), (y >> 2) + (nearest >> 1 & 1), (z >> 2) + (nearest & 1));
    }

    private double shift(int x, int y, int z, int axis) {
        long h = seed ^ x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L ^ axis;
        h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
        return ((h ^ (h >>> 33)) >>> 11) / (double) (1L << 53) * 0.9 - 0.45;
    }

    public interface class_4544 {
        class_6880<class_1959> method_16359(int x, int y, int z);
    }
}
