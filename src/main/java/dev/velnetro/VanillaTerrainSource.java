/*
 * Builds a round's course terrain away from the live world, one batch of BATCH_ROWS course rows at
 * a time. Each batch is generated on the TerrainWorker thread as a grid of standalone chunks that
 * reaches RING chunks past the rows on every side. The grid then goes through the generator's
 * surface, carve, feature and spawn steps and is trimmed by SurfaceShell. rowChunk and prefetchFor
 * start batches on demand and keep their futures in an access-ordered map, evicting the least
 * recently used. Volatile counters and phase report progress across threads, and a checksum per
 * batch checks that a regenerated batch matches its first build.
 */
package dev.velnetro;

import dev.velnetro.core.RunConfig;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2791;
import net.minecraft.class_2806;
import net.minecraft.class_2839;
import net.minecraft.class_2843;
import net.minecraft.class_2893;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3233;
import net.minecraft.class_3754;
import net.minecraft.class_4543;
import net.minecraft.class_4766;
import net.minecraft.class_5138;
import net.minecraft.class_5284;
import net.minecraft.class_5455;
import net.minecraft.class_5868;
import net.minecraft.class_6748;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_7924;
import net.minecraft.class_8198;
import net.minecraft.class_9761;
import net.minecraft.class_9762;
import net.minecraft.class_9768;
import net.minecraft.class_9770;

/**
 * Generates the course's vanilla terrain off the world, in batches of 8 chunk rows, on a
 * {@link TerrainWorker} thread. Course row {@code segment}, column {@code chunkX} comes from the
 * generator's chunk ({@code ORIGIN_X / 16 + chunkX}, {@code ORIGIN_Z / 16 + segment}); each round
 * has its own seed. Finished batches are trimmed with {@link SurfaceShell} and kept until newer
 * batches push them out.
 */
public final class VanillaTerrainSource implements AutoCloseable {
    /**
     * Batch numbers come from Math.floorDiv(segment, BATCH_ROWS), so segment 13 is in batch 1 and
     * segment -1 is in batch -1, not 0.
     */
    static final int BATCH_ROWS = 8;
    /** Chunks generated round the batch's rows, for the carvers and features at their edges. */
    static final int RING = 3;
    /**
     * start evicts until fewer than this many futures remain before it adds one, so at most 4
     * batches, running or finished, are held at once.
     */
    static final int KEPT_BATCHES = 4;
    /**
     * Block offsets of the course in the generator's coordinates, divided by 16 into chunk
     * offsets; with both at 0, course column chunkX is generator chunk x chunkX and row segment is
     * chunk z segment.
     */
    static final int ORIGIN_X = 0;
    static final int ORIGIN_Z = 0;

    public final boolean amplified;
    public final long roundIndex;
    /**
     * Written by the worker thread and by completion callbacks, and read from other threads; a
     * failed batch leaves "failed: " plus its message until a later batch writes over it.
     */
    public volatile String phase = "waiting for terrain";
    /**
     * Counts batches that were already finished the first time rowChunk asked for them, so it
     * measures prefetches that were done in time; only rowChunk changes it.
     */
    public int warmedBatchesUsed;
    /**
     * Chunks held by kept batches: generate adds each batch's output size, and eviction subtracts
     * it once the dropped future completes, both under this object's lock.
     */
    public volatile int sourceChunks;
    public volatile long removedHiddenBlocks;
    public volatile long retainedBlocks;
    /**
     * Batches whose regenerated checksum matched the one stored from their first build.
     */
    public volatile long verifiedRegeneration;

    private final class_3218 world;
    private final RunConfig config;
    private final long seed;
    private final class_6880<class_5284> settings;
    private final class_3754 generator;
    private final class_7138 noise;
    private final class_2378<class_1959> biomes;
    private final TerrainWorker worker = new TerrainWorker();
    /**
     * The third constructor argument makes the order access-based: get in rowChunk moves a batch
     * to the end, so the first key is the least recently used and start evicts it first;
     * containsKey in prefetchFor does not reorder.
     */
    private final Map<Long, CompletableFuture<Map<Long, class_2839>>> batches = new LinkedHashMap<>(16, .75f, true);
    /**
     * Not cleared on eviction or close, so a batch built again later can be compared with its
     * first build; guarded by its own lock because generate writes it on the worker.
     */
    private final Map<Long, Long> checksums = new HashMap<>();
    /**
     * Batches that rowChunk has asked for since they were last started; removed on eviction so
     * that a rebuilt batch can count as warm again.
     */
    private final Set<Long> asked = new HashSet<>();
    private boolean closed;

    public VanillaTerrainSource(class_3218 world, RunConfig config, long roundIndex) {
        // Uses amplified terrain by default.
        this(world, config, roundIndex, true);
    }

    public VanillaTerrainSource(class_3218 world, RunConfig config, long roundIndex, boolean amplified) {
        this.world = world;
        this.config = config;
        this.roundIndex = roundIndex;
        this.amplified = amplified;
        // The seed must be set before the noise is built a few lines below, because that noise is
        // keyed to it rather than to the world's seed.
        this.seed = roundSeed(world.method_8412(), roundIndex);
        class_5455 registries = world.method_30349();
        settings = terrainSettings(world, amplified);
        generator = new class_3754(class_4766.method_49503(registries.method_30530(class_7924.field_43089)
                .method_40264(class_8198.field_42992).orElseThrow()), settings);
        noise = class_7138.method_41556(settings.comp_349(), registries.method_46762(class_7924.field_41244), seed);
        biomes = registries.method_30530(class_7924.field_41236);
    }

    /** The round's terrain seed: mixed from the world's seed and the round, never the world's own. */
    static long roundSeed(long worldSeed, long roundIndex) {
        // The +1 means round 0 also adds the constant, so every round moves away from worldSeed
        // before the mixing steps.
        long mixed = worldSeed + (roundIndex + 1) * 0x9E3779B97F4A7C15L;
        mixed = (mixed ^ (mixed >>> 30)) * 0xBF58476D1CE4E5B9L;
        mixed = (mixed ^ (mixed >>> 27)) * 0x94D049BB133111EBL;
        mixed ^= mixed >>> 31;
        // The bitwise complement of a value never equals that value, so this step alone keeps the
        // result from being worldSeed.
        return mixed == worldSeed ? ~mixed : mixed;
    }

    public long seed() {
        return seed;
    }

    /** The overworld's generator settings; amplified ones with sea level 48 and all else unchanged. */
    static class_6880<class_5284> terrainSettings(class_3218 world, boolean amplified) {
        class_2378<class_5284> registry = world.method_30349().method_30530(class_7924.field_41243);
        // The non-amplified case returns the registered entry itself.
        if (!amplified) return registry.method_40290(class_5284.field_26355);
        class_5284 full = registry.method_40290(class_5284.field_26356).comp_349();
        // The copy goes through class_6880.method_40223 rather than the registry, and every
        // constructor argument except the seventh comes from the registered amplified settings.
        return class_6880.method_40223(new class_5284(full.comp_474(), full.comp_475(), full.comp_476(),
                full.comp_477(), full.comp_478(), full.comp_538(), 48, full.comp_480(), full.comp_481(), full.comp_482(), full.comp_483()));
    }

    /** The generated chunk of chunk column chunkX (-4..3) of course row segment, or null while it is not ready. */
    public class_2839 rowChunk(long segment, int chunkX) {
        // Once closed, this answers the same way as a batch that is not ready.
        if (closed) return null;
        long batch = Math.floorDiv(segment, BATCH_ROWS);
        CompletableFuture<Map<Long, class_2839>> future = batches.get(batch);
        // asked.add is true only on the first ask since the batch was started, and the check runs
        // before start, so a batch started by this call is never counted as warm.
        if (asked.add(batch) && future != null && future.isDone()) warmedBatchesUsed++;
        if (future == null) future = start(batch);
        // join below runs only on a completed future, so this never blocks. A future that failed
        // also counts as done, and join then throws a CompletionException.
        if (!future.isDone()) return null;
        // Keys are packed generator chunk positions. With origin 0, column -4 of row 10 is chunk
        // (-4, 10), and a column outside -4..3 is not in the output, so it gives null.
        return future.join().get(class_1923.method_8331(ORIGIN_X / 16 + chunkX, (int) (ORIGIN_Z / 16 + segment)));
    }

    /** Starts the batch of segment and, when nextSegment is 0 or more, of nextSegment. */
    public void prefetchFor(long segment, long nextSegment) {
        if (closed) return;
        // A batch that is running or finished is not started twice. A negative nextSegment is
        // ignored, so -1 can mean that there is no next row.
        if (!batches.containsKey(Math.floorDiv(segment, BATCH_ROWS))) start(Math.floorDiv(segment, BATCH_ROWS));
        if (nextSegment >= 0 && !batches.containsKey(Math.floorDiv(nextSegment, BATCH_ROWS))) start(Math.floorDiv(nextSegment, BATCH_ROWS));
    }

    private CompletableFuture<Map<Long, class_2839>> start(long batch) {
        while (batches.size() >= KEPT_BATCHES) {
            Long eldest = batches.keySet().iterator().next();
            // The dropped future is not cancelled. A running batch still finishes and then
            // subtracts what generate added. A failed one skips thenAccept, but it also never
            // added anything, so sourceChunks stays balanced.
            batches.remove(eldest).thenAccept(dropped -> { synchronized (this) { sourceChunks -= dropped.size(); } });
            // Removed so that the batch counts as warm again if it is started and used later.
            asked.remove(eldest);
        }
        CompletableFuture<Map<Long, class_2839>> future = worker.submit(() -> generate(batch));
        // A failure is reported only through phase. The failed future stays in batches until it is
        // evicted, so prefetchFor does not start that batch again.
        future.whenComplete((chunks, failure) -> { if (failure != null) phase = "failed: " + failure.getMessage(); });
        batches.put(batch, future);
        return future;
    }

    private Map<Long, class_2839> generate(long batch) {
        // The course is 8 chunk columns wide, from -4 to 3 past the origin, matching the -4..3
        // range of rowChunk.
        int firstChunkX = ORIGIN_X / 16 - 4;
        // Batch 2 covers chunk rows 16 to 23 when ORIGIN_Z is 0.
        int firstChunkZ = (int) (ORIGIN_Z / 16 + batch * BATCH_ROWS);
        // all keeps insertion order, so every later pass walks the chunks in the order they were
        // generated. empty holds blank chunks made lazily for region lookups outside the grid, and
        // output receives only the chunks inside the rows.
        Map<Long, class_2839> all = new LinkedHashMap<>(), empty = new HashMap<>(), output = new HashMap<>();
        Map<Long, int[]> groundHeights = new HashMap<>();
        class_6748 blender = class_6748.method_39336();
        class_5138 structures = world.method_27056();
        class_4543 biomeAccess = new class_4543((x, y, z) -> generator.method_12098().method_38109(x, y, z, noise.method_42371()),
                class_4543.method_27984(seed));
        // Batch 2, for example, shows "generating rows 16-23".
        phase = "generating rows " + batch * BATCH_ROWS + "-" + (batch * BATCH_ROWS + BATCH_ROWS - 1);
        // With 8 columns, 8 rows and RING 3, this grid is 14 by 14, that is 196 chunks.
        for (int cz = firstChunkZ - RING; cz < firstChunkZ + BATCH_ROWS + RING; cz++) {
            for (int cx = firstChunkX - RING; cx < firstChunkX + 8 + RING; cx++) {
                worker.checkCancelled();
                class_2839 chunk = new class_2839(new class_1923(cx, cz), class_2843.field_12950, world, biomes, null);
                // Both futures are joined at once, so the two steps finish in this order on the
                // worker thread before the next chunk is made.
                generator.method_38275(noise, blender, structures, chunk).join();
                generator.method_12088(blender, noise, structures, chunk).join();
                all.put(chunk.method_12004().method_8324(), chunk);
            }
        }
        phase = "building surfaces";
        // The surface step runs on all 196 chunks, ring included, before any carving, so the
        // carvers see finished neighbours.
        for (class_2839 chunk : all.values()) {
            generator.method_41538(chunk, new class_5868(generator, chunk), noise, structures, biomeAccess, biomes, blender);
            class_2902.method_16684(chunk, EnumSet.of(class_2902.class_2903.field_13195, class_2902.class_2903.field_13197));
            // Each column's height is read before carving, at index z * 16 + x; for example x 3, z
            // 2 is index 35.
            int[] ground = new int[256];
            for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                ground[z * 16 + x] = chunk.method_12032(class_2902.class_2903.field_13195).method_12603(x, z);
            }
            // These pre-carving ground heights are passed to SurfaceShell.trim.
            groundHeights.put(chunk.method_12004().method_8324(), ground);
        }
        // The game's carve, feature and spawn steps, each chunk in a region centred on it: features write up to one
        // chunk away, so the rows' neighbours are decorated too, on carved neighbours of their own.
        phase = "carving and decorating";
        // One step object serves every region built below.
        class_9770 step = class_9768.field_51900.method_60518(class_2806.field_12795);
        for (class_2839 chunk : all.values()) {
            worker.checkCancelled();
            // The carve pass covers chunks up to 2 away from the rows, a 12 by 12 block of 144.
            // The feature pass covers 1 away, 10 by 10, and the spawn pass only the 64 row chunks.
            // Every chunk a pass works on therefore has neighbours that already went through the
            // pass before.
            if (beyondRows(chunk.method_12004(), firstChunkX, firstChunkZ) > 2) continue;
            generator.method_12108(region(chunk, all, empty, step), seed, noise, biomeAccess, structures, chunk,
                    class_2893.class_2894.field_13169);
        }
        for (class_2839 chunk : all.values()) {
            worker.checkCancelled();
            if (beyondRows(chunk.method_12004(), firstChunkX, firstChunkZ) > 1) continue;
            // Heightmaps are rebuilt after carving and before features, using the heightmap types
            // named by field_12795.
            class_2902.method_16684(chunk, class_2806.field_12795.method_12160());
            class_3233 region = region(chunk, all, empty, step);
            generator.method_12102(region, chunk, structures.method_29951(region));
        }
        for (class_2839 chunk : all.values()) {
            if (beyondRows(chunk.method_12004(), firstChunkX, firstChunkZ) > 0) continue;
            // Only row chunks get the spawn step and are marked field_12795. The ring chunks stay
            // unmarked and are left out of output.
            generator.method_12107(region(chunk, all, empty, step));
            chunk.method_12308(class_2806.field_12795);
            output.put(chunk.method_12004().method_8324(), chunk);
        }
        phase = "trimming hidden blocks";
        SurfaceShell.trim(all, output, groundHeights, firstChunkX, firstChunkZ, world.method_31607(), world.method_31605(),
                ORIGIN_X, ORIGIN_Z, config.courseLength(), this);
        // Runs before sourceChunks is increased, so a mismatch throws, fails the batch future and
        // leaves the count unchanged.
        verifyRegeneration(batch, output);
        synchronized (this) { sourceChunks += output.size(); }
        phase = "ready";
        return output;
    }

    /** How many chunks pos lies outside the batch's rows (0 inside). */
    private static int beyondRows(class_1923 pos, int firstChunkX, int firstChunkZ) {
        // This is the larger of the x and z distances to the 8 by BATCH_ROWS rectangle. With
        // firstChunkX -4 and firstChunkZ 16, pos (6, 14) gives x max(-10, 3) = 3 and z max(2, -9)
        // = 2, so the result is 3.
        return Math.max(Math.max(firstChunkX - pos.field_9181, pos.field_9181 - firstChunkX - 7),
                Math.max(Math.max(firstChunkZ - pos.field_9180, pos.field_9180 - firstChunkZ - BATCH_ROWS + 1), 0));
    }

    /** A region centred on chunk that serves the batch's chunks, and empty ones beyond them, with the round's seed. */
    private class_3233 region(class_2839 chunk, Map<Long, class_2839> all, Map<Long, class_2839> empty, class_9770 step) {
        class_1923 center = chunk.method_12004();
        // Radius 1 gives a 3 by 3 grid of holders around the centre.
        class_9762<class_9761> holders = class_9762.method_60483(center.field_9181, center.field_9180, 1,
                (x, z) -> new class_9761(new class_1923(x, z)) {
                    @Override
                    public int method_14005() {
                        return 0;
                    }

                    @Override
                    public int method_17208() {
                        return 0;
                    }
                });
        return new class_3233(world, holders, step, chunk) {
            @Override
            public class_2791 method_8402(int x, int z, class_2806 status, boolean create) {
                class_2839 generated = all.get(class_1923.method_8331(x, z));
                return generated != null ? generated : empty.computeIfAbsent(class_1923.method_8331(x, z),
                        key -> new class_2839(new class_1923(x, z), class_2843.field_12950, world, biomes, null));
            }

            @Override
            public long method_8412() {
                // Gives the round's seed to the generator steps that run on this region, in place
                // of the world's seed.
                return seed;
            }
        };
    }

    /** A batch generated again, after it was dropped, must match what was generated before. */
    private void verifyRegeneration(long batch, Map<Long, class_2839> output) {
        long sum = 0;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (class_2839 chunk : output.values()) {
            // Samples every 7th layer from the bottom and columns 0, 5, 10 and 15 on each axis,
            // which is 16 columns a layer. It hashes block state identities, so equal states match
            // only while they are the same objects, within one game run.
            for (int y = world.method_31607(); y < world.method_31600(); y += 7) {
                for (int z = 0; z < 16; z += 5) for (int x = 0; x < 16; x += 5) {
                    sum = sum * 31 + System.identityHashCode(chunk.method_8320(pos.method_10103(
                            chunk.method_12004().method_8326() + x, y, chunk.method_12004().method_8328() + z)));
                }
            }
        }
        Long earlier;
        // put returns the earlier sum and stores the new one. On a batch's first build it returns
        // null and nothing is compared.
        synchronized (checksums) { earlier = checksums.put(batch, sum); }
        if (earlier == null) return;
        // Thrown on the worker thread, so it fails the batch future and shows up in phase.
        if (earlier != sum) throw new IllegalStateException("Regenerated terrain of batch " + batch + " differs");
        verifiedRegeneration++;
    }

    @Override
    public void close() {
        // A second call does nothing.
        if (closed) return;
        closed = true;
        // The worker is closed before the maps are cleared. checksums is kept.
        worker.close();
        batches.clear();
        asked.clear();
        sourceChunks = 0;
        phase = "closed";
    }
}
