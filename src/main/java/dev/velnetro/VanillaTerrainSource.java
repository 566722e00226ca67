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
import net.minecraft.class_2806;
import net.minecraft.class_2839;
import net.minecraft.class_2843;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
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

/**
 * Generates the course's vanilla terrain off the world, in batches of 8 chunk rows, on a
 * {@link TerrainWorker} thread. Course row {@code segment}, column {@code chunkX} comes from the
 * generator's chunk ({@code ORIGIN_X / 16 + chunkX}, {@code ORIGIN_Z / 16 + segment}); each round
 * has its own seed. Finished batches are trimmed with {@link SurfaceShell} and kept until newer
 * batches push them out.
 */
public final class VanillaTerrainSource implements AutoCloseable {
    static final int BATCH_ROWS = 8;
    static final int KEPT_BATCHES = 4;
    static final int ORIGIN_X = 0;
    static final int ORIGIN_Z = 0;

    public final boolean amplified;
    public final long roundIndex;
    public volatile String phase = "waiting for terrain";
    public int warmedBatchesUsed;
    public volatile int sourceChunks;
    public volatile long removedHiddenBlocks;
    public volatile long retainedBlocks;
    public volatile long verifiedRegeneration;

    private final class_3218 world;
    private final RunConfig config;
    private final long seed;
    private final class_6880<class_5284> settings;
    private final class_3754 generator;
    private final class_7138 noise;
    private final class_2378<class_1959> biomes;
    private final TerrainWorker worker = new TerrainWorker();
    private final Map<Long, CompletableFuture<Map<Long, class_2839>>> batches = new LinkedHashMap<>(16, .75f, true);
    private final Map<Long, Long> checksums = new HashMap<>();
    private final Set<Long> asked = new HashSet<>();
    private boolean closed;

    public VanillaTerrainSource(class_3218 world, RunConfig config, long roundIndex) {
        this(world, config, roundIndex, true);
    }

    public VanillaTerrainSource(class_3218 world, RunConfig config, long roundIndex, boolean amplified) {
        this.world = world;
        this.config = config;
        this.roundIndex = roundIndex;
        this.amplified = amplified;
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
        long mixed = worldSeed + (roundIndex + 1) * 0x9E3779B97F4A7C15L;
        mixed = (mixed ^ (mixed >>> 30)) * 0xBF58476D1CE4E5B9L;
        mixed = (mixed ^ (mixed >>> 27)) * 0x94D049BB133111EBL;
        mixed ^= mixed >>> 31;
        return mixed == worldSeed ? ~mixed : mixed;
    }

    public long seed() {
        return seed;
    }

    /** The overworld's generator settings; amplified ones with sea level 48 and all else unchanged. */
    static class_6880<class_5284> terrainSettings(class_3218 world, boolean amplified) {
        class_2378<class_5284> registry = world.method_30349().method_30530(class_7924.field_41243);
        if (!amplified) return registry.method_40290(class_5284.field_26355);
        class_5284 full = registry.method_40290(class_5284.field_26356).comp_349();
        return class_6880.method_40223(new class_5284(full.comp_474(), full.comp_475(), full.comp_476(),
                full.comp_477(), full.comp_478(), 48, full.comp_480(), full.comp_481(), full.comp_482(), full.comp_483()));
    }

    /** The generated chunk of chunk column chunkX (-4..3) of course row segment, or null while it is not ready. */
    public class_2839 rowChunk(long segment, int chunkX) {
        if (closed) return null;
        long batch = Math.floorDiv(segment, BATCH_ROWS);
        CompletableFuture<Map<Long, class_2839>> future = batches.get(batch);
        if (asked.add(batch) && future != null && future.isDone()) warmedBatchesUsed++;
        if (future == null) future = start(batch);
        if (!future.isDone()) return null;
        return future.join().get(class_1923.method_8331(ORIGIN_X / 16 + chunkX, (int) (ORIGIN_Z / 16 + segment)));
    }

    /** Starts the batch of segment and, when nextSegment is 0 or more, of nextSegment. */
    public void prefetchFor(long segment, long nextSegment) {
        if (closed) return;
        if (!batches.containsKey(Math.floorDiv(segment, BATCH_ROWS))) start(Math.floorDiv(segment, BATCH_ROWS));
        if (nextSegment >= 0 && !batches.containsKey(Math.floorDiv(nextSegment, BATCH_ROWS))) start(Math.floorDiv(nextSegment, BATCH_ROWS));
    }

    private CompletableFuture<Map<Long, class_2839>> start(long batch) {
        while (batches.size() >= KEPT_BATCHES) {
            Long eldest = batches.keySet().iterator().next();
            batches.remove(eldest).thenAccept(dropped -> sourceChunks -= dropped.size());
            asked.remove(eldest);
        }
        CompletableFuture<Map<Long, class_2839>> future = worker.submit(() -> generate(batch));
        future.whenComplete((chunks, failure) -> { if (failure != null) phase = "failed: " + failure.getMessage(); });
        batches.put(batch, future);
        return future;
    }

    private Map<Long, class_2839> generate(long batch) {
        int firstChunkX = ORIGIN_X / 16 - 4;
        int firstChunkZ = (int) (ORIGIN_Z / 16 + batch * BATCH_ROWS);
        Map<Long, class_2839> all = new HashMap<>(), output = new HashMap<>();
        Map<Long, int[]> groundHeights = new HashMap<>();
        class_6748 blender = class_6748.method_39336();
        class_5138 structures = world.method_27056();
        class_4543 biomeAccess = new class_4543((x, y, z) -> all.get(class_1923.method_8331(x >> 2, z >> 2))
                .method_38259(Math.max(0, Math.min(world.method_32890() - 1, world.method_31602(y << 2))))
                .method_38293(x & 3, y & 3, z & 3), class_4543.method_27984(seed));
        phase = "generating rows " + batch * BATCH_ROWS + "-" + (batch * BATCH_ROWS + BATCH_ROWS - 1);
        for (int cz = firstChunkZ - 1; cz <= firstChunkZ + BATCH_ROWS; cz++) {
            for (int cx = firstChunkX - 1; cx <= firstChunkX + 8; cx++) {
                worker.checkCancelled();
                class_2839 chunk = new class_2839(new class_1923(cx, cz), class_2843.field_12950, world, biomes, null);
                generator.method_38275(noise, blender, structures, chunk).join();
                generator.method_12088(blender, noise, structures, chunk).join();
                all.put(chunk.method_12004().method_8324(), chunk);
            }
        }
        phase = "building surfaces";
        for (class_2839 chunk : all.values()) {
            generator.method_41538(chunk, new class_5868(generator, chunk), noise, structures, biomeAccess, biomes, blender);
            class_2902.method_16684(chunk, EnumSet.of(class_2902.class_2903.field_13195, class_2902.class_2903.field_13197));
            int[] ground = new int[256];
            for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                ground[z * 16 + x] = chunk.method_12032(class_2902.class_2903.field_13195).method_12603(x, z);
            }
            groundHeights.put(chunk.method_12004().method_8324(), ground);
            chunk.method_12308(class_2806.field_12795);
            class_1923 pos = chunk.method_12004();
            if (pos.field_9181 >= firstChunkX && pos.field_9181 < firstChunkX + 8
                    && pos.field_9180 >= firstChunkZ && pos.field_9180 < firstChunkZ + BATCH_ROWS) {
                output.put(pos.method_8324(), chunk);
            }
        }
        phase = "trimming hidden blocks";
        SurfaceShell.trim(all, output, groundHeights, firstChunkX, firstChunkZ, world.method_31607(), world.method_31605(),
                ORIGIN_X, ORIGIN_Z, config.courseLength(), this);
        verifyRegeneration(batch, output);
        sourceChunks += output.size();
        phase = "ready";
        return output;
    }

    /** A batch generated again, after it was dropped, must match what was generated before. */
    private void verifyRegeneration(long batch, Map<Long, class_2839> output) {
        long sum = 0;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (class_2839 chunk : output.values()) {
            for (int y = world.method_31607(); y < world.method_31600(); y += 7) {
                for (int z = 0; z < 16; z += 5) for (int x = 0; x < 16; x += 5) {
                    sum = sum * 31 + System.identityHashCode(chunk.method_8320(pos.method_10103(
                            chunk.method_12004().method_8326() + x, y, chunk.method_12004().method_8328() + z)));
                }
            }
        }
        Long earlier;
        synchronized (checksums) { earlier = checksums.put(batch, sum); }
        if (earlier == null) return;
        if (earlier != sum) throw new IllegalStateException("Regenerated terrain of batch " + batch + " differs");
        verifiedRegeneration++;
    }

    @Override
    public void close() {
        if (closed) return;
        closed = true;
        worker.close();
        batches.clear();
        asked.clear();
        sourceChunks = 0;
        phase = "closed";
    }
}
