/*
 * Checks the amplified-terrain course option in three parts: save round-trips through RunSave, a
 * column comparison of native noise settings, and a batch of chunks polled from
 * VanillaTerrainSource. The constructor runs the first two synchronously, throws AssertionError on
 * any mismatch, and then opens a round-1 amplified source for tick() to poll. tick() waits until
 * the first row chunk exists, scans 64 chunks once, logs a pass or failure, closes the source and
 * calls method_3747(false) on the server. done stops later ticks from repeating the scan or
 * closing the source again.
 */
package dev.velnetro;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2839;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3754;
import net.minecraft.class_4766;
import net.minecraft.class_4966;
import net.minecraft.class_5216;
import net.minecraft.class_5284;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.class_8198;

final class AmplifiedTerrainSmoke {
    private final EndlessRunManager manager;
    private final VanillaTerrainSource source;
    private int ticks;
    private boolean done;

    AmplifiedTerrainSmoke(EndlessRunManager manager) {
        this.manager = manager;
        class_3218 world = manager.world;

        // Builds a save with the flag off, round 4, segment 0 finished and distance 72; removing
        // the amplifiedTerrain key from its NBT checks that a save without the key reads back as
        // not amplified, with segment and distance intact.
        RunSave old = new RunSave(manager.config);
        old.amplifiedTerrain = false;
        old.roundIndex = 4;
        old.segments.finish(0);
        old.run.restore(0, 72);
        class_2487 nbt = old.method_75(new class_2487(), world.method_30349());
        nbt.method_10551("amplifiedTerrain");
        RunSave restored = RunSave.read(nbt, manager.config);
        require(!restored.amplifiedTerrain && restored.segments.isReady(0) && restored.run.distance() == 72,
                "old course migration");
        try (VanillaTerrainSource legacySource = new VanillaTerrainSource(world, manager.config, 4, restored.amplifiedTerrain)) {
            require(!legacySource.amplified, "old generator retained");
        }

        old.amplifiedTerrain = true;
        require(RunSave.read(old.method_75(new class_2487(), world.method_30349()), manager.config).amplifiedTerrain,
                "new profile persisted");
        // A new RunSave must default to amplified, unlike a read save that lacks the key.
        require(new RunSave(manager.config).amplifiedTerrain, "fresh courses amplified by default");
        compareNativeProfiles(world);

        source = new VanillaTerrainSource(world, manager.config, 1, true);
    }

    private void compareNativeProfiles(class_3218 world) {
        class_5455 registry = world.method_30349();
        class_6880.class_6883<class_5284> full = registry.method_30530(class_7924.field_41243)
                .method_40264(class_5284.field_26356).orElseThrow();
        // Of the five components compared here, the lowered settings may differ from the registry
        // entry only in comp_479, which must be 48 against 63.
        class_6880<class_5284> lower = VanillaTerrainSource.terrainSettings(world, true);
        require(lower.comp_349().comp_479() == 48 && full.comp_349().comp_479() == 63, "reduced sea level");
        require(lower.comp_349().comp_477() == full.comp_349().comp_477()
                && lower.comp_349().comp_478() == full.comp_349().comp_478()
                && lower.comp_349().comp_481() == full.comp_349().comp_481()
                && lower.comp_349().comp_482() == full.comp_349().comp_482(),
                "vanilla amplified density and features retained");

        class_6880<class_5284> normal = VanillaTerrainSource.terrainSettings(world, false);
        // All three generators share one biome source, noise registry and seed 424242, so sampled
        // columns differ only through their settings.
        class_4766 biomes = class_4766.method_49503(
                registry.method_30530(class_7924.field_43089).method_40264(class_8198.field_42992).orElseThrow());
        class_3754 fullGenerator = new class_3754(biomes, full);
        class_3754 lowGenerator = new class_3754(biomes, lower);
        class_3754 normalGenerator = new class_3754(biomes, normal);
        class_7225.class_7226<class_5216.class_5487> wrapper =
                registry.method_46762(class_7924.field_41244);
        class_7138 fullNoise = class_7138.method_41556(full.comp_349(), wrapper, 424242);
        class_7138 lowNoise = class_7138.method_41556(lower.comp_349(), wrapper, 424242);
        class_7138 normalNoise = class_7138.method_41556(normal.comp_349(), wrapper, 424242);

        long normalWater = 0;
        long lowerWater = 0;
        int amplifiedPeak = -64;
        int ordinaryPeak = -64;
        int different = 0;
        // Samples an 8 by 8 grid of columns 512 blocks apart, from -2048 to 1536 on each axis.
        for (int z = -4; z < 4; z++) {
            for (int x = -4; x < 4; x++) {
                int wx = x * 512;
                int wz = z * 512;
                class_4966 fullColumn = fullGenerator.method_26261(wx, wz, world, fullNoise);
                class_4966 lowColumn = lowGenerator.method_26261(wx, wz, world, lowNoise);
                int fullGround = -64;
                int lowGround = -64;
                // Ground is the highest y whose block is not air and has an empty fluid state, so
                // water and waterlogged blocks never count; it stays at -64 if no such block
                // exists.
                for (int y = -64; y < 320; y++) {
                    class_2680 fullState = fullColumn.method_32892(y);
                    class_2680 lowState = lowColumn.method_32892(y);
                    if (fullState.method_27852(class_2246.field_10382)) normalWater++;
                    if (lowState.method_27852(class_2246.field_10382)) lowerWater++;
                    if (!fullState.method_26215() && fullState.method_26227().method_15769()) fullGround = y;
                    if (!lowState.method_26215() && lowState.method_26227().method_15769()) lowGround = y;
                }
                // The heightmap result is reduced by one so it compares with the block y stored in
                // lowGround.
                int ordinary = normalGenerator.method_16397(wx, wz,
                        class_2902.class_2903.field_13195, world, normalNoise) - 1;
                ordinaryPeak = Math.max(ordinaryPeak, ordinary);
                amplifiedPeak = Math.max(amplifiedPeak, lowGround);
                if (lowGround != ordinary) different++;
                // Every column must have the same ground under both amplified settings, so
                // changing comp_479 alters water volume but not solid terrain.
                require(fullGround == lowGround, "lowering ocean level keeps mountain density");
            }
        }
        require(lowerWater < normalWater, "native water volume decreases");
        // Requires a higher sampled peak than normal terrain and at least one of the 64 columns
        // whose height differs.
        require(amplifiedPeak > ordinaryPeak && different > 0, "native amplified mountains differ from normal terrain");
        VelneTroChallenge.LOG.info("AMPLIFIED PROFILE PASS: native water {} -> {}; sampled peaks normal {} / amplified {}; old course retained; new profile saved",
                normalWater, lowerWater, ordinaryPeak, amplifiedPeak);
    }

    void tick() {
        if (done) return;
        try {
            // The pre-increment makes the 2400th call fail.
            require(++ticks < 2400, "amplified batch timeout");
            // Returns quietly until the first row chunk is available; the scan then requires all
            // 64 chunks to be present at once.
            if (source.rowChunk(0, 0) == null) return;
            long solids = 0;
            long logs = 0;
            class_2338.class_2339 pos = new class_2338.class_2339();
            // Covers rows 0 to 7 and x from -4 to 3, which is 64 chunks, each needing a status
            // that includes class_2806.field_12795.
            for (int row = 0; row < 8; row++) {
                for (int x = -4; x <= 3; x++) {
                    class_2839 chunk = source.rowChunk(row, x);
                    require(chunk != null && chunk.method_12009()
                            .method_12165(class_2806.field_12795), "native features complete");
                    for (int z = 0; z < 16; z++) {
                        for (int lx = 0; lx < 16; lx++) {
                            // Every other y is sampled, giving 192 levels per column and 16 x 16 x
                            // 192 = 49,152 samples per chunk, about 3.1 million for the batch
                            // against the 10,000 solid threshold.
                            for (int y = -64; y < 320; y += 2) {
                                class_2680 state = chunk.method_8320(pos.method_10103(
                                        chunk.method_12004().method_8326() + lx,
                                        y, chunk.method_12004().method_8328() + z));
                                if (!state.method_26215()) solids++;
                                if (state.method_26164(class_3481.field_15475)) logs++;
                            }
                        }
                    }
                }
            }
            // Besides the block counts, the source must have removed some hidden blocks and
            // SurfaceShell must have verified some visible faces.
            require(solids > 10_000 && logs > 0
                    && source.removedHiddenBlocks > 0 && SurfaceShell.verifiedVisibleFaces > 0,
                    "amplified trees and visible shells generated");
            VelneTroChallenge.LOG.info("AMPLIFIED TERRAIN PASS: 64 native amplified chunks; {} sampled retained blocks, {} logs, {} original exposed faces verified; sea 48; profile migration/persistence pass",
                    solids, logs, SurfaceShell.verifiedVisibleFaces);
            done = true;
            source.close();
            manager.server.method_3747(false);
        } catch (Throwable failure) {
            done = true;
            source.close();
            VelneTroChallenge.LOG.error("AMPLIFIED TERRAIN FAIL", failure);
            manager.server.method_3747(false);
        }
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }
}
