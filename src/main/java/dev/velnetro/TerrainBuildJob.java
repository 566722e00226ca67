/*
 * Builds one segment's row of eight chunks, x -4 to 3, in the live world from pre-generated source
 * chunks. The constructor leases load tickets and requests the chunks. tick() is polled until it
 * returns true: once the source row and all loads are ready it installs one chunk per call, then
 * waits for lighting. sendReadyChunks() pushes the rebuilt chunks to players tracking them, and
 * close() releases the tickets. Installing replaces blocks, block entities, scheduled ticks and
 * entities with shifted copies from the source. It also places barriers and air outside the strip
 * and queues relighting. Rows at either end of the course also get an end-wall chunk beyond it.
 */
package dev.velnetro;

import dev.velnetro.core.RunConfig;
import dev.velnetro.mixin.LightingReset;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2586;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2839;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3227;
import net.minecraft.class_3230;
import net.minecraft.class_4296;
import net.minecraft.class_6755;
import net.minecraft.class_6759;
import net.minecraft.class_6760;
import net.minecraft.class_6763;
import net.minecraft.class_7924;
import net.minecraft.class_9259;

/** Loads one segment's chunk row and copies the generated vanilla terrain into it. */
public final class TerrainBuildJob implements AutoCloseable {
    /**
     * Smoke-run counters of checked blocks, biome cells and block entities, summed across all
     * jobs.
     */
    public static long verifiedBlocks, verifiedBiomes, verifiedBlockEntities;
    /**
     * Shared by all jobs, with positions ordered by their packed long value. Each lease adds a
     * ticket at level 2, and close() removes the same position and level.
     */
    private static final class_3230<class_1923> TICKET = class_3230.method_14291(
            "velnetro_build", Comparator.comparingLong(class_1923::method_8324));
    public final long segment;
    private final class_3218 world;
    private final RunConfig config;
    private final VanillaTerrainSource source;
    /**
     * Every leased position, so that close() releases exactly those tickets.
     */
    private final List<class_1923> tickets = new ArrayList<>();
    /**
     * loads holds one future per leased chunk, and lights holds one per installed chunk.
     */
    private final List<CompletableFuture<?>> loads = new ArrayList<>(), lights = new ArrayList<>();
    private final List<class_2818> installed = new ArrayList<>();
    /**
     * Next row chunk to install, from 0 to 8. The chunk x is index - 4.
     */
    private int index;
    private boolean closed, sent;

    public TerrainBuildJob(class_3218 world, RunConfig config, VanillaTerrainSource source, long segment) {
        this.world = world;
        this.config = config;
        this.source = source;
        this.segment = segment;
        // For example, a physicalStart of 4096 gives chunk z 256.
        int cz = config.physicalStart(segment) / 16;
        for (int x = -4; x <= 3; x++) {
            lease(x, cz);
            // The first row also leases chunk z -1, and the last row leases chunk z segmentCount.
            // These become end walls in tick().
            if (cz == 0) lease(x, -1);
            if (cz == config.segmentCount() - 1) lease(x, config.segmentCount());
        }
    }

    private void lease(int x, int z) {
        class_1923 pos = new class_1923(x, z);
        tickets.add(pos);
        world.method_14178().method_17297(TICKET, pos, 2, pos);
        loads.add(world.method_14178().method_17299(x, z, class_2806.field_12803, true));
    }

    public boolean tick() {
        // Only chunk x -4 of the source row is tested as the sign that the row is ready.
        if (source.rowChunk(segment, -4) == null) return false;
        for (CompletableFuture<?> load : loads) {
            if (!load.isDone()) return false;
            // A load that completed with a failed result raises an IllegalStateException carrying
            // its message.
            if (load.join() instanceof class_9259<?> c && !c.method_57122()) throw new IllegalStateException(c.method_57129());
        }
        // Installs one row chunk per call, plus the end-wall chunk at the same x on an end row, so
        // the work spreads over eight ticks.
        if (index < 8) {
            int x = index - 4, z = config.physicalStart(segment) / 16;
            install(world.method_8497(x, z), source.rowChunk(segment, x), false);
            if (z == 0) install(world.method_8497(x, -1), null, true);
            if (z == config.segmentCount() - 1) install(world.method_8497(x, config.segmentCount()), null, true);
            index++;
            return false;
        }
        // The relight futures are awaited only after all eight installs. A return of true means
        // every chunk is installed and lit.
        for (CompletableFuture<?> light : lights) {
            if (!light.isDone()) return false;
            light.join();
        }
        return true;
    }

    /**
     * The sent flag makes repeat calls no-ops. Each packet is built once per chunk and shared by
     * all of that chunk's watchers.
     */
    public void sendReadyChunks() {
        if (sent) return;
        for (class_2818 chunk : installed) {
            List<class_3222> watchers = world.method_14178().field_17254.method_37907(chunk.method_12004());
            if (watchers.isEmpty()) continue;
            class_2672 packet = new class_2672(chunk, world.method_14178().method_17293(), null, null);
            for (class_3222 player : watchers) player.field_13987.method_14364(packet);
        }
        sent = true;
    }

    private boolean inStrip(int x) {
        return x >= RunConfig.STRIP_MIN_X && x <= RunConfig.STRIP_MAX_X;
    }

    /**
     * Copies the original into the target chunk. When original is null, the target is built as an
     * empty end-wall chunk.
     */
    private void install(class_2818 target, class_2839 original, boolean endWall) {
        class_1923 targetPos = target.method_12004();
        // First removes every non-player entity inside the chunk's full-height column.
        for (class_1297 entity : world.method_8333(null, new class_238(targetPos.method_8326(),
                world.method_31607(), targetPos.method_8328(), targetPos.method_8327() + 1,
                world.method_31600(), targetPos.method_8329() + 1),
                e -> !(e instanceof class_1657))) entity.method_31472();
        // Copies the positions first so the collection is not changed while it is being iterated.
        for (class_2338 pos : new ArrayList<>(target.method_12021())) target.method_12041(pos);
        ((class_6755<?>) target.method_12013()).method_39367(t -> true);
        ((class_6755<?>) target.method_12014()).method_39367(t -> true);
        for (int section = 0; section < target.method_32890(); section++) {
            // Each section starts fresh with the world's biome registry, so no old target data
            // survives.
            class_2826 next = new class_2826(world.method_30349().method_30530(class_7924.field_41236));
            if (original != null) {
                // Copies the section by writing it to a temporary buffer and reading it back. The
                // buffer is released even if the copy fails.
                class_2540 buffer = new class_2540(Unpooled.buffer());
                try {
                    original.method_38259(section).method_12257(buffer);
                    next.method_12258(buffer);
                } finally {
                    buffer.release();
                }
            }
            // Only end-wall chunks and the outer chunks x -4 and 3 are edited; inner chunks keep
            // the copied blocks unchanged.
            if (endWall || targetPos.field_9181 == -4 || targetPos.field_9181 == 3) {
                for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) {
                    int x = targetPos.method_8326() + dx;
                    // In end walls, a barrier plane spans the strip on the face touching the
                    // course: dz 15 for chunk z -1 and dz 0 at the far end. In outer chunks,
                    // barriers stand at x -51, inside chunk -4, and at x 51, inside chunk 3.
                    boolean wall = endWall ? inStrip(x)
                            && (targetPos.field_9180 == -1 ? dz == 15 : dz == 0)
                            : x == -51 || x == 51;
                    // Barrier walls are placed; other columns outside the strip, and all of end-wall chunks, are cleared.
                    if (!wall && inStrip(x) && !endWall) continue;
                    for (int dy = 0; dy < 16; dy++) next.method_12256(dx, dy, dz,
                            wall ? class_2246.field_10499.method_9564() : class_2246.field_10124.method_9564(), false);
                }
            }
            // Counts are recalculated after the direct writes, before the section is stored.
            next.method_12253();
            target.method_12006()[section] = next;
        }
        RunnerWater.convertChunk(target);
        // Each heightmap for the status is reset to zeros of its current length, then all are
        // recomputed from the final blocks, after water conversion.
        for (class_2902.class_2903 type : class_2806.field_12803.method_12160()) {
            target.method_12037(type, new long[target.method_12032(type).method_12598().length]);
        }
        class_2902.method_16684(target, class_2806.field_12803.method_12160());
        target.method_51522();
        if (original != null) {
            // Block entities move by the chunk offset, and those landing outside the strip are
            // dropped. The NBT is copied before its coordinates are rewritten.
            for (class_2338 from : original.method_12021()) {
                class_2338 to = remap(from, original, targetPos);
                if (!inStrip(to.method_10263())) continue;
                class_2487 nbt = original.method_20598(from, world.method_30349());
                if (nbt == null) continue;
                nbt = nbt.method_10553();
                nbt.method_10569("x", to.method_10263());
                nbt.method_10569("y", to.method_10264());
                nbt.method_10569("z", to.method_10260());
                // A DUMMY entry gets a fresh block entity from the block's own factory at the new
                // position. Any other entry is loaded from the edited NBT.
                class_2586 blockEntity = nbt.method_10558("id").equals("DUMMY")
                        && target.method_8320(to).method_26204() instanceof class_2343 factory
                        ? factory.method_10123(to, target.method_8320(to))
                        : class_2586.method_11005(to, target.method_8320(to), nbt, world.method_30349());
                if (blockEntity != null) target.method_12216(blockEntity);
            }
            transferTicks(original.method_12013(), target.method_12013(), original, targetPos);
            transferTicks(original.method_12014(), target.method_12014(), original, targetPos);
            // Each entity is recreated with a new random UUID and shifted by the chunk offset. It
            // is spawned only inside the strip and not on top of a RunnerWater block.
            for (class_2487 entityNbt : original.method_12295()) {
                class_1297 entity = class_1299.method_17842(entityNbt.method_10553(), world, e -> {
                    e.method_5826(UUID.randomUUID());
                    e.method_5808(e.method_23317() + (targetPos.field_9181 - original.method_12004().field_9181) * 16,
                            e.method_23318(), e.method_23321() + (targetPos.field_9180 - original.method_12004().field_9180) * 16,
                            e.method_36454(), e.method_36455());
                    return e;
                });
                if (entity != null && inStrip((int) Math.floor(entity.method_23317()))
                        && !target.method_8320(entity.method_24515().method_10074()).method_27852(RunnerWater.BLOCK)) {
                    world.method_30736(entity);
                }
            }
        }
        target.method_12008(true);
        target.method_12020(false);
        // In smoke runs, the copy is verified before lighting is queued.
        if (original != null && Boolean.getBoolean("velnetro.smoke")) verifyCopy(target, original);
        class_3227 provider = world.method_14178().method_17293();
        ((LightingReset) provider).velnetro$reset(targetPos);
        lights.add(provider.method_51285(target, true).thenCompose(c -> provider.method_17310(c, false)));
        installed.add(target);
    }

    /**
     * Checks nine columns, at offsets 0, 7 and 15 in x and z, over the full height against what
     * install should produce: the original block inside the strip, a barrier at x ±51, and air
     * elsewhere.
     */
    private void verifyCopy(class_2818 target, class_2839 original) {
        for (int dx : new int[] {0, 7, 15}) for (int dz : new int[] {0, 7, 15}) for (int y = world.method_31607(); y < world.method_31600(); y++) {
            int x = target.method_12004().method_8326() + dx;
            class_2680 expected = inStrip(x)
                    ? original.method_8320(new class_2338(original.method_12004().method_8326() + dx, y,
                            original.method_12004().method_8328() + dz))
                    : x == -51 || x == 51
                            ? class_2246.field_10499.method_9564()
                            : class_2246.field_10124.method_9564();
            // Water without water above it is expected in its converted runner form.
            if (expected.method_27852(class_2246.field_10382)
                    && !RunnerWater.isWater(original.method_8320(new class_2338(
                            original.method_12004().method_8326() + dx, y + 1,
                            original.method_12004().method_8328() + dz)))) {
                expected = RunnerWater.convert(expected);
            }
            // Block states are compared as shared instances with !=.
            if (target.method_8320(new class_2338(x, y,
                    target.method_12004().method_8328() + dz)) != expected)
                throw new AssertionError("Vanilla block copy differs at " + x + "," + y);
            verifiedBlocks++;
        }
        // Compares every 4×4×4 biome cell in every section.
        for (int sy = 0; sy < target.method_32890(); sy++) for (int x = 0; x < 4; x++)
            for (int z = 0; z < 4; z++) for (int y = 0; y < 4; y++) {
                if (target.method_38259(sy).method_38293(x, y, z) != original.method_38259(sy).method_38293(x, y, z))
                    throw new AssertionError("Vanilla biome palette differs");
                verifiedBiomes++;
            }
        // Every original block entity that maps into the strip must exist at its new position.
        for (class_2338 pos : original.method_12021()) {
            class_2338 to = remap(pos, original, target.method_12004());
            if (!inStrip(to.method_10263())) continue;
            if (target.method_8321(to) == null) throw new AssertionError("Lost vanilla block entity at " + to);
            verifiedBlockEntities++;
        }
    }

    /**
     * Shifts x and z by the chunk difference times 16 and keeps y. For example, moving from chunk
     * (2, 10) to (-1, 300) adds (-48, 0, 4640).
     */
    private class_2338 remap(class_2338 pos, class_2839 original, class_1923 target) {
        return pos.method_10069((target.field_9181 - original.method_12004().field_9181) * 16, 0,
                (target.field_9180 - original.method_12004().field_9180) * 16);
    }

    /**
     * Only containers of the simple list type are read. Each tick moves to its remapped position,
     * is kept only inside the strip, and is rescheduled at the current world time plus its stored
     * delay.
     */
    private <T> void transferTicks(class_6763<T> from, class_6763<T> to, class_2839 original, class_1923 target) {
        if (from instanceof class_4296<T> simple) for (class_6759<T> tick : simple.method_39399()) {
            class_2338 pos = remap(tick.comp_249(), original, target);
            if (inStrip(pos.method_10263()))
                to.method_39363(new class_6760(tick.comp_248(), pos, world.method_8510() + tick.comp_250(),
                        tick.comp_251(), world.method_39224()));
        }
    }

    /**
     * Fraction of row chunks installed, from 0.0 to 1.0. The lighting wait is not reflected.
     */
    public double progress() { return index / 8.0; }

    @Override
    public void close() {
        // Repeat calls do nothing, so each ticket is released once.
        if (closed) return;
        closed = true;
        for (class_1923 pos : tickets) world.method_14178().method_17300(TICKET, pos, 2, pos);
    }
}
