/*
 * Hollows the buried interior of a generated terrain row. A byte grid covers 134 by 134 columns
 * over the full height, and every air or fluid cell in it is marked as an opening. A breadth-first
 * search then gives each solid cell within CAVE_DEPTH steps of an opening its step count, and
 * cells farther away stay at -1. Only cells still at -1 that lie below the surface cutoff and
 * outside the protected bands are set to air in the output chunks. Totals are added to the shared
 * statistics object, and smoke runs also compare sampled faces before and after trimming.
 */
package dev.velnetro;

import dev.velnetro.core.RunConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2839;

/**
 * Replaces solid terrain with air where it lies more than SURFACE_DEPTH blocks below
 * the ground height and more than CAVE_DEPTH blocks away from any air or fluid.
 * Block entities, fluids and the strip's cut faces are always kept. In smoke runs,
 * a sample of originally exposed faces is checked to still be present afterwards.
 */
final class SurfaceShell {
    /**
     * Number of layers directly under the ground height that are never hollowed.
     */
    static final int SURFACE_DEPTH = 4;
    /**
     * Used as the search limit, the width of the window margin, the protected band along the strip
     * sides and row edges, and the number of bottom layers that are always kept.
     */
    static final int CAVE_DEPTH = 3;
    /**
     * Running total across all calls. It is not reset here.
     */
    static long verifiedVisibleFaces;

    static void trim(Map<Long, class_2839> all, Map<Long, class_2839> output,
            Map<Long, int[]> groundHeights, int firstChunkX, int firstChunkZ,
            int bottom, int height, int originX, int originZ, int courseLength,
            VanillaTerrainSource statistics) {
        // The literal 134 equals 8 × 16 + 2 × CAVE_DEPTH, so it must change if CAVE_DEPTH changes.
        // Window x 0 maps to world x minX. Every chunk in the window, and its ground heights, must
        // be present in the maps.
        int size = 134, plane = size * size;
        int minX = firstChunkX * 16 - CAVE_DEPTH, minZ = firstChunkZ * 16 - CAVE_DEPTH;
        // Indexed as (y - bottom) * plane + z * size + x. A value of -1 means not reached, 0 means
        // an opening, and 1 to CAVE_DEPTH give the steps to the nearest opening. A byte is enough
        // because the search stops at CAVE_DEPTH.
        byte[] distance = new byte[plane * height];
        Arrays.fill(distance, (byte) -1);
        int[] surface = new int[plane];
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int z = 0; z < size; z++) for (int x = 0; x < size; x++) {
            int wx = minX + x, wz = minZ + z, cell = z * size + x;
            class_2839 chunk = all.get(class_1923.method_8331(Math.floorDiv(wx, 16), Math.floorDiv(wz, 16)));
            // Heights are keyed by the chunk's packed position and laid out as z * 16 + x within
            // the chunk. For example, wx = -1 gives a local x of 15.
            int top = groundHeights.get(chunk.method_12004().method_8324())[(wz & 15) * 16 + (wx & 15)];
            surface[cell] = top;
            for (int y = bottom; y < bottom + height; y++) {
                class_2680 state = chunk.method_8320(pos.method_10103(wx, y, wz));
                // A solid block holding a fluid also counts as an opening, because its fluid state
                // is not empty.
                if (state.method_26215() || !state.method_26227().method_15769()) {
                    distance[(y - bottom) * plane + cell] = 0;
                }
            }
        }

        // Every cell is marked before it is queued, so it enters the queue at most once, and a
        // queue as long as the grid cannot overflow.
        int[] queue = new int[distance.length];
        int head = 0, tail = 0;
        // Seeds distance 1 next to openings. The outermost x/z ring is skipped so that the ±1 and
        // ±size neighbors stay inside the grid. The y bounds are checked explicitly.
        for (int y = 0; y < height; y++) for (int z = 1; z < size - 1; z++) for (int x = 1; x < size - 1; x++) {
            int index = y * plane + z * size + x;
            if (distance[index] == -1 && (distance[index - 1] == 0 || distance[index + 1] == 0
                    || distance[index - size] == 0 || distance[index + size] == 0
                    || y > 0 && distance[index - plane] == 0
                    || y + 1 < height && distance[index + plane] == 0)) {
                distance[index] = 1;
                queue[tail++] = index;
            }
        }
        int[] offsets = {-1, 1, -size, size, -plane, plane};
        while (head < tail) {
            int index = queue[head++], depth = distance[index];
            // Cells at CAVE_DEPTH are not expanded, so anything farther than that stays at -1.
            if (depth >= CAVE_DEPTH) continue;
            // Decodes the flat index. For example, plane + size + 2 gives x = 2, z = 1, y = 1.
            int x = index % size, z = index / size % size, y = index / plane;
            for (int offset : offsets) {
                // Skips neighbors that would wrap into another row or layer at the window's edges.
                if (offset == -1 && x == 0 || offset == 1 && x == size - 1
                        || offset == -size && z == 0 || offset == size && z == size - 1
                        || offset == -plane && y == 0 || offset == plane && y == height - 1) continue;
                int next = index + offset;
                if (distance[next] == -1) {
                    distance[next] = (byte) (depth + 1);
                    queue[tail++] = next;
                }
            }
        }
        // Smoke capture is bounded: all strip-edge faces plus at most 1024 exposed interior faces.
        Map<class_2338, class_2680> visible = new HashMap<>();
        // Runs only when the JVM system property velnetro.smoke is true.
        if (Boolean.getBoolean("velnetro.smoke")) {
            int sampled = 0;
            for (class_2839 chunk : output.values()) {
                for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                    int wx = chunk.method_12004().method_8326() + x, wz = chunk.method_12004().method_8328() + z;
                    // floorMod wraps pz into 0 to courseLength - 1. For example, wz - originZ = -1
                    // with courseLength 4096 gives 4095.
                    int px = wx - originX, pz = Math.floorMod(wz - originZ, courseLength);
                    if (px < RunConfig.STRIP_MIN_X || px > RunConfig.STRIP_MAX_X) continue;
                    // Edge columns lie on a strip side limit or on the first or last block of a
                    // 16-block row. Every solid block in them below the cutoff is recorded.
                    boolean edge = px == RunConfig.STRIP_MIN_X || px == RunConfig.STRIP_MAX_X
                            || Math.floorMod(pz, 16) == 0 || Math.floorMod(pz, 16) == 15;
                    // Only the range that trimming can touch, below the surface minus
                    // SURFACE_DEPTH, is sampled.
                    for (int y = bottom; y < surface[(wz - minZ) * size + wx - minX] - SURFACE_DEPTH; y++) {
                        class_2338 face = new class_2338(wx, y, wz);
                        class_2680 state = chunk.method_8320(face);
                        if (state.method_26215()) continue;
                        boolean exposed = false;
                        // An interior block counts as exposed if any of its six neighbors is air.
                        // Once 1024 interior faces are recorded, no further interior blocks are
                        // tested.
                        if (!edge && sampled < 1024) {
                            for (class_2350 direction : class_2350.values()) {
                                class_2338 adjacent = face.method_10093(direction);
                                class_2839 neighbor = all.get(class_1923.method_8331(
                                        Math.floorDiv(adjacent.method_10263(), 16),
                                        Math.floorDiv(adjacent.method_10260(), 16)));
                                if (neighbor.method_8320(adjacent).method_26215()) {
                                    exposed = true;
                                    break;
                                }
                            }
                        }
                        if (edge || exposed) {
                            visible.put(face, state);
                            if (!edge) sampled++;
                        }
                    }
                }
            }
        }

        long removed = 0, kept = 0;
        for (class_2839 chunk : output.values()) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
            int wx = chunk.method_12004().method_8326() + x, wz = chunk.method_12004().method_8328() + z;
            // For example, a ground height of 70 gives a cutoff of 66, so blocks at y 66 and above
            // are always kept.
            int cell = (wz - minZ) * size + wx - minX, cutoff = surface[cell] - SURFACE_DEPTH;
            int physicalX = wx - originX, physicalZ = Math.floorMod(wz - originZ, courseLength);
            // Columns within CAVE_DEPTH blocks of the strip sides or a chunk row boundary are never hollowed.
            boolean cutFace = physicalX >= RunConfig.STRIP_MIN_X
                    && physicalX < RunConfig.STRIP_MIN_X + CAVE_DEPTH
                    || physicalX <= RunConfig.STRIP_MAX_X && physicalX > RunConfig.STRIP_MAX_X - CAVE_DEPTH
                    || Math.floorMod(physicalZ, 16) < CAVE_DEPTH || Math.floorMod(physicalZ, 16) >= 16 - CAVE_DEPTH;
            for (int y = bottom; y < bottom + height; y++) {
                pos.method_10103(wx, y, wz);
                class_2680 state = chunk.method_8320(pos);
                if (state.method_26215()) continue;
                int depth = distance[(y - bottom) * plane + cell];
                // A block becomes air only when every condition holds: it is below the cutoff,
                // above the lowest CAVE_DEPTH layers, unreached by the search, outside the
                // protected band, holding no fluid and carrying no block entity.
                if (y < cutoff && y >= bottom + CAVE_DEPTH && depth == -1 && !cutFace
                        && state.method_26227().method_15769() && !state.method_31709()) {
                    chunk.method_12010(pos, class_2246.field_10124.method_9564(), false);
                    removed++;
                } else {
                    kept++;
                }
            }
        }
        // Each recorded face must still hold the same state. States are compared with != on the
        // state object itself.
        for (Map.Entry<class_2338, class_2680> face : visible.entrySet()) {
            class_2338 at = face.getKey();
            class_2839 chunk = output.get(class_1923.method_8331(
                    Math.floorDiv(at.method_10263(), 16), Math.floorDiv(at.method_10260(), 16)));
            if (chunk.method_8320(at) != face.getValue()) {
                throw new AssertionError("Trimming removed an originally visible terrain face at " + at);
            }
            verifiedVisibleFaces++;
        }
        if (!visible.isEmpty()) {
            VelneTroChallenge.LOG.info("Surface visibility verified: {} original cave/cliff/cut faces retained",
                    visible.size());
        }
        // The counters accumulate on the shared source object across rows.
        statistics.removedHiddenBlocks += removed;
        statistics.retainedBlocks += kept;
        VelneTroChallenge.LOG.info("Surface shell: removed {} hidden blocks; retained {} surface/cave/feature blocks",
                removed, kept);
    }
}
