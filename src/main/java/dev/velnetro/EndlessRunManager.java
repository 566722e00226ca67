/*
 * Runs a single-player endless or goal-distance course and keeps its terrain, its saved run state
 * and the runner's position consistent. The constructor loads or migrates the saved run. The
 * server calls tick each game tick: it advances one terrain build job, builds the next round's
 * course in the background, and holds the runner inside prepared rows. It also handles forward and
 * backward course wraps and sends terrain-visibility payloads. Commands reach the manager through
 * start, leave, restart and setGoal. Each returns 1 or 0 as its result, and close releases every
 * job and landing lease the manager owns.
 */
package dev.velnetro;

import dev.velnetro.core.RunConfig;
import dev.velnetro.core.SegmentLifecycle;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_18;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Owns the current job, the next-round job, the terrain sources and up to three landing leases. A
 * replacement must be preceded by close, or old ones stay open.
 */
public final class EndlessRunManager implements AutoCloseable {
    public final MinecraftServer server;
    /**
     * Not final: advanceRound swaps this between primaryWorld and the other strip, and
     * save.alternateCourse records which one is active.
     */
    public class_3218 world;
    private final class_3218 primaryWorld;
    public final RunConfig config;
    public final RunSave save;
    public final StreamRewards rewards;
    public VanillaTerrainSource terrain;
    /**
     * This field and the four next-round fields after it are filled only by prepareNextRound in
     * goal mode, and are handed over or cleared by advanceRound and close.
     */
    private VanillaTerrainSource nextTerrain;
    private class_3218 nextWorld;
    private SegmentLifecycle nextSegments;
    private TerrainBuildJob nextJob;
    private DestinationLease nextLanding;
    /**
     * Counts the blocks of the next round prepared from logical 0. It is zero before a next round
     * exists.
     */
    public int nextPreparedBlocks() { return nextSegments == null ? 0 : (int) nextSegments.preparedUntil(0); }
    private TerrainBuildJob job;
    private DestinationLease landing;
    private DestinationLease reverseLanding;
    /**
     * Server tick at which the forward landing lease is released. Zero means none is scheduled,
     * which status and hud report as "wrap preparing" while a landing exists.
     */
    private int releaseLandingAt;
    /**
     * Once set, start and tick stop doing work. Only restart clears it.
     */
    private String failure;
    private long startedAt;
    /**
     * This field and the three after it cache the last visibility payload sent. The -1 and null
     * starting values ensure the first non-forced sync always sends.
     */
    private long lastSentLap = -1;
    private long[] lastSentRows;
    private UUID lastSentOwner;
    private int lastSentGoal = -1;
    /**
     * Tick at which visible chunks are resent. Zero means none is pending.
     */
    private int refreshVisibleAt;
    /**
     * Set at load when the saved position lies in an unprepared segment. The runner is sent home
     * once so that normal entry can rebuild the terrain.
     */
    private boolean needsReentry;

    public long generatedSegments;
    public long maxGenerationNanos;
    /**
     * Throws if the main strip or the next strip is missing. The save lives in the primary world's
     * storage under "velnetro_challenge", whichever strip is active.
     */
    public EndlessRunManager(MinecraftServer server, RunConfig config) {
        this.server = server;
        this.config = config;
        primaryWorld = server.method_3847(VelneTroChallenge.STRIP);
        if (primaryWorld == null || server.method_3847(VelneTroChallenge.NEXT_STRIP) == null) throw new IllegalStateException("Runner dimension failed to load");
        save = primaryWorld.method_17983().method_17924(new class_18.class_8645<>(() -> new RunSave(config),
                        (nbt, lookup) -> RunSave.read(nbt, config), null), "velnetro_challenge");
        class_3218 legacyWorld = server.method_3847(VelneTroChallenge.LEGACY_STRIP);
        // Migration runs only when the current save has no owner and a legacy strip exists, so an
        // existing run is never overwritten.
        if (save.owner == null && legacyWorld != null) {
            var legacy = legacyWorld.method_17983().method_20786(new class_18.class_8645<>(() -> new RunSave(config),
                    (nbt, lookup) -> RunSave.read(nbt, config), null), "velnetro_challenge");
            if (legacy != null && legacy.owner != null) {
                save.run.restore(legacy.run.lap(), legacy.run.distance());
                save.owner = legacy.owner; save.participating = legacy.participating; save.lastSafeZ = legacy.lastSafeZ;
                save.goalDistance = legacy.goalDistance; save.returnDimension = legacy.returnDimension; save.returnX = legacy.returnX;
                save.returnY = legacy.returnY; save.returnZ = legacy.returnZ; save.returnYaw = legacy.returnYaw; save.returnPitch = legacy.returnPitch;
                save.method_80(); VelneTroChallenge.LOG.info("Migrated runner score and position from the original course; preparing vanilla terrain");
            }
        }
        // A saved alternate course resumes on the next strip with the saved round index and
        // amplified flag.
        world = save.alternateCourse ? server.method_3847(VelneTroChallenge.NEXT_STRIP) : primaryWorld;
        terrain = new VanillaTerrainSource(world, config, save.roundIndex, save.amplifiedTerrain);
        rewards = new StreamRewards(this);
        // Example: with lastSafeZ 40.5 on lap 0, the segment checked is 2, assuming logicalZ adds
        // nothing at lap 0.
        needsReentry = save.owner != null && !save.segments.isReady((long) save.run.logicalZ(save.lastSafeZ, config) / 16L);
    }

    /**
     * Resolves ownership first, then any stored failure, then resumption, and only then starts
     * fresh.
     */
    public int start(class_3222 player) {
        if (save.owner != null && !save.owner.equals(player.method_5667()) && !server.method_3724()) {
            player.method_43496(class_2561.method_43470("This course has one runner. Join a separate world for another run."));
            return 0;
        }
        if (failure != null) {
            player.method_43496(class_2561.method_43470("Terrain generation stopped: " + failure));
            return 0;
        }
        // Resuming keeps the saved distance and return point. The player is moved to the lobby
        // only if they are outside both the course and the lobby.
        if (save.participating) {
            save.owner = player.method_5667();
            save.method_80();
            syncVisibility(player, true);
            RunnerBoots.equip(player);
            supplyDirt(player);
            rewards.send(player, true);
            if (player.method_51469() != world && player.method_51469().method_27983() != RunnerLobby.WORLD) RunnerLobby.enter(player);
            player.method_43496(class_2561.method_43470(player.method_51469() == world
                    ? "You are already running. /run leave pauses it; /run start resumes your saved progress."
                    : "Your run is already preparing. You will enter when the terrain is ready."));
            return 1;
        }
        // The return point is recorded only when the player starts from a world other than the
        // course or the lobby, so the lobby never becomes the place to return to.
        if (!save.participating && player.method_51469() != world && player.method_51469().method_27983() != RunnerLobby.WORLD) {
            save.returnDimension = player.method_51469().method_27983().method_29177().toString();
            save.returnX = player.method_23317(); save.returnY = player.method_23318(); save.returnZ = player.method_23321();
            save.returnYaw = player.method_36454(); save.returnPitch = player.method_36455();
        }
        save.owner = player.method_5667();
        save.participating = true;
        save.method_80();
        syncVisibility(player, true);
        RunnerBoots.equip(player);
        supplyDirt(player);
        RunnerLobby.enter(player);
        rewards.send(player, true);
        // startedAt sets the 100-tick cadence of the progress messages in tick and the preparation
        // time written to the log.
        startedAt = server.method_3780();
        // Example: with 512 blocks of look-ahead, a goal of 300 shows "first 300", and goal 0
        // shows "first 512".
        player.method_43496(class_2561.method_43470("Preparing the first " + Math.min(config.generationAheadDistance(),
                save.goalDistance > 0 ? save.goalDistance : config.generationAheadDistance())
                + " blocks. More terrain builds while you play; completed goal terrain stays available for returning."));
        return 1;
    }

    /**
     * Only the owner can leave. Leases are closed so their terrain is not held while paused, and a
     * return dimension that does not resolve falls back to server.method_30002().
     */
    public int leave(class_3222 player) {
        if (!player.method_5667().equals(save.owner)) return 0;
        save.participating = false;
        save.method_80();
        rewards.close(); rewards.send(player, true);
        if (landing != null) { landing.close(); landing = null; }
        if (reverseLanding != null) { reverseLanding.close(); reverseLanding = null; }
        class_3218 returnWorld = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(save.returnDimension)));
        if (returnWorld == null) returnWorld = server.method_30002();
        player.method_14251(returnWorld, save.returnX, save.returnY, save.returnZ, save.returnYaw, save.returnPitch);
        player.method_43496(class_2561.method_43470("Run paused. /run start resumes your distance and terrain."));
        return 1;
    }

    private void supplyDirt(class_3222 player) {
        if (!RunnerSupplies.restock(player)) player.method_43496(class_2561.method_43470("Free one inventory slot, then use /run start to stock unlimited dirt in your first hotbar slot."));
    }

    /**
     * A non-owner is refused unless server.method_3724() is true. A player inside a runner or
     * legacy strip is first sent to the return point, or to the server.method_30002() world if
     * that point is itself a runner strip.
     */
    public int restart(class_3222 player) {
        if (save.owner != null && !save.owner.equals(player.method_5667()) && !server.method_3724()) {
            player.method_43496(class_2561.method_43470("Only this course's runner can restart it."));
            return 0;
        }
        if (VelneTroChallenge.isRunnerWorld(player.method_51469().method_27983()) || player.method_51469().method_27983() == VelneTroChallenge.LEGACY_STRIP) {
            class_3218 returnWorld = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(save.returnDimension)));
            if (returnWorld == null || VelneTroChallenge.isRunnerWorld(returnWorld.method_27983()) || returnWorld.method_27983() == VelneTroChallenge.LEGACY_STRIP) returnWorld = server.method_30002();
            player.method_5848(); player.method_14251(returnWorld, save.returnX, save.returnY, save.returnZ, save.returnYaw, save.returnPitch);
            player.field_6017 = 0f; player.method_18799(class_243.field_1353);
        }
        // Closes the old jobs, leases and terrain before the new terrain source replaces them.
        close();
        // Each restart raises roundIndex, so the new terrain differs from the last round's.
        save.roundIndex++;
        save.amplifiedTerrain = true;
        terrain = new VanillaTerrainSource(world, config, save.roundIndex, true);
        failure = null; releaseLandingAt = 0; needsReentry = false;
        save.run.restore(0, 0); save.lastSafeZ = 0.5;
        // Filling every row with -1 marks all segments as not ready.
        long[] fresh = new long[config.segmentCount()]; Arrays.fill(fresh, -1L);
        // Setting participating to false makes the following start take the fresh-run path and
        // record the return point again.
        save.segments.restore(fresh); save.owner = player.method_5667(); save.participating = false; save.method_80();
        generatedSegments = 0; maxGenerationNanos = 0;
        player.method_43496(class_2561.method_43470("Fresh run: distance 0, lap 0. Preparing the course; enable /runpilot on after you enter."));
        VelneTroChallenge.LOG.info("Runner restarted from zero by {}", player.method_5477().getString());
        return start(player);
    }

    /**
     * Goals above maxGoal are refused. Any accepted value is saved and followed by restart, so
     * changing the goal always begins a fresh round. Zero means endless.
     */
    public int setGoal(class_3222 player, int blocks) {
        if (save.owner != null && !save.owner.equals(player.method_5667()) && !server.method_3724()) return 0;
        if (blocks > config.maxGoal()) {
            player.method_43496(class_2561.method_43470("This course supports goals up to " + config.maxGoal() + " blocks."));
            return 0;
        }
        save.goalDistance = blocks;
        save.method_80();
        player.method_43496(class_2561.method_43470(blocks == 0 ? "Endless mode. Older terrain can be regenerated when you return."
                : "Goal " + blocks + " blocks. The entire challenge stays preserved until you restart."));
        return restart(player);
    }

    /**
     * Does nothing without an online owner who is participating, or after a failure.
     */
    public void tick() {
        class_3222 player = save.owner == null ? null : server.method_3760().method_14602(save.owner);
        if (failure != null || !save.participating || player == null) return;
        syncVisibility(player, false); RunnerLobby.contain(player);
        // Sends a runner found inside the course back home. The flag is cleared even if the runner
        // was elsewhere, so this happens at most once per load.
        if (needsReentry) {
            if (player.method_51469() == world) {
                class_3218 home = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654(save.returnDimension)));
                if (home == null || home == world) home = server.method_30002();
                player.method_5848(); player.method_14251(home, save.returnX, save.returnY, save.returnZ, save.returnYaw, save.returnPitch);
                player.field_6017 = 0f; player.method_18799(class_243.field_1353);
                player.method_43496(class_2561.method_43470("Rebuilding saved terrain with the visibility fix. Your run distance is retained."));
            }
            needsReentry = false;
        }
        // Inside the course the Z position is clamped to [0.5, courseLength - WRAP_MARGIN].
        // Outside it, the last safe Z stands in, so preparation keeps centring on where the runner
        // will enter.
        double physical = player.method_51469() == world
                ? Math.max(0.5, Math.min(config.courseLength() - RunConfig.WRAP_MARGIN, player.method_23321())) : save.lastSafeZ;
        double logical = save.run.logicalZ(physical, config);
        try {
            prepare(logical); prepareNextRound(logical);
            // The entry path: while the runner waits outside the course, it builds terrain and
            // enters once enough rows ahead and the landing are ready.
            if (player.method_51469() != world) {
                if (landing == null) landing = new DestinationLease(world, 0, (int) physical);
                // Example: at logical 100 with 512 blocks of look-ahead, entry needs rows up to
                // 612; a goal of 300 lowers that to 300.
                double required = logical + config.generationAheadDistance();
                if (save.goalDistance > 0) required = Math.min(save.goalDistance, required);
                if (save.segments.preparedUntil(logical) >= required && landing.ready()) {
                    class_2338 safe = landingStanding(0, (int) physical);
                    if (safe != null) {
                        syncVisibility(player, true);
                        player.method_14251(world, safe.method_10263() + .5, safe.method_10264(), safe.method_10260() + .5, 0f, 0f);
                        // The landing lease is kept for 40 ticks after entry, and visible chunks
                        // are resent 2 ticks later.
                        save.lastSafeZ = safe.method_10260() + .5; save.method_80(); releaseLandingAt = server.method_3780() + 40; refreshVisibleAt = server.method_3780() + 2;
                        player.method_43496(class_2561.method_43470("MC Run Challenge: +Z is forward. /run status · /runpilot on · /run leave"));
                        VelneTroChallenge.LOG.info("Runner entered; lap={}, seed={}, round={}, preparation ticks={}, cached batches={}",
                                save.run.lap(), terrain.seed(), save.roundIndex, server.method_3780() - startedAt, terrain.warmedBatchesUsed);
                    }
                } else if ((server.method_3780() - startedAt) % 100L == 0L) {
                    player.method_7353(class_2561.method_43470("Preparing Overworld: " + (int) (save.segments.preparedUntil(logical) - logical)
                            + " / " + config.generationAheadDistance() + " blocks · " + terrain.phase), true);
                }
                if (server.method_3780() % 5 == 0) rewards.send(player, false);
                return;
            }
            // If this player check fails, rewards are reset and resent and the rest of the tick is
            // skipped.
            if (!player.method_5805()) { rewards.close(); rewards.send(player, true); return; }
            RunnerSupplies.restock(player); rewards.tick(player);
            if (refreshVisibleAt > 0 && server.method_3780() >= refreshVisibleAt) { resendVisibleChunks(player); refreshVisibleAt = 0; }
            // movedBack is read before constrainMovement can move the player, and it gates the
            // backward wrap below.
            boolean movedBack = player.method_23321() < save.lastSafeZ; constrainMovement(player);
            long playerSegment = (long) (save.run.logicalZ(player.method_23321(), config) / config.segmentLength());
            // lastSafeZ and the distance move forward only while the player is in a ready segment,
            // so rescue never targets unbuilt terrain.
            if (save.segments.isReady(playerSegment)) { save.lastSafeZ = player.method_23321(); save.run.observe(player.method_23321(), config); save.method_80(); }
            // Rescues the player below the world's minimum height minus 8 or at or above its top.
            if (player.method_23318() < world.method_31607() - 8 || player.method_23318() >= world.method_31600()) rescue(player);
            // Requests a landing at Z 0 96 blocks before the course end, ahead of a forward wrap.
            if (player.method_23321() >= config.courseLength() - 96 && landing == null) {
                landing = new DestinationLease(world, (int) config.clampX(player.method_23317()), 0); releaseLandingAt = 0;
            }
            // Forward wraps happen only in endless mode and not while rewards are boosting.
            if (!rewards.boosting() && save.goalDistance == 0 && player.method_23321() >= config.courseLength() - RunConfig.WRAP_MARGIN - 0.05) wrap(player);
            // Past lap 0, a reverse landing near the course end is prepared once the player is
            // within 96 blocks of the start.
            if (save.run.lap() > 0 && player.method_23321() < 96 && reverseLanding == null) {
                reverseLanding = new DestinationLease(world, (int) config.clampX(player.method_23317()), config.courseLength() - 2);
            }
            // releaseLandingAt being 0 blocks a backward wrap in the 40 ticks after entry or a
            // forward wrap, so the player cannot bounce straight back.
            if (!rewards.boosting() && save.run.lap() > 0 && player.method_23321() <= .75 && releaseLandingAt == 0 && movedBack) wrapBackward(player);
            if (reverseLanding != null && player.method_23321() > 96) { reverseLanding.close(); reverseLanding = null; }
            if (landing != null && releaseLandingAt > 0 && server.method_3780() >= releaseLandingAt) { landing.close(); landing = null; releaseLandingAt = 0; }
            // A text HUD is shown only to clients that cannot receive StreamStatePayload.
            if (server.method_3780() % 20 == 0 && !ServerPlayNetworking.canSend(player, StreamStatePayload.ID)) player.method_7353(class_2561.method_43470(hud(player)), true);
        } catch (RuntimeException exception) {
            failure = Objects.requireNonNullElse(exception.getMessage(), exception.toString()); close();
            VelneTroChallenge.LOG.error("Runner stopped after a terrain error", exception);
            player.method_43496(class_2561.method_43470("Runner terrain error: " + failure + ". Check latest.log; /run leave is available."));
        }
    }

    /**
     * At most one build job runs at a time. A new job claims the nearest unready, replaceable
     * segment in the window. Example at current 10: 10, 9, 11, 8, 12 and so on.
     */
    public void prepare(double logical) {
        if (job == null) {
            long current = (long) Math.floor(logical / config.segmentLength());
            long first = Math.max(0, (long) Math.floor((logical - config.recycleBehindDistance()) / config.segmentLength()));
            long last = (long) Math.floor((logical + config.generationAheadDistance()) / config.segmentLength());
            // Goal mode opens the window from segment 0 and ends it at the goal divided by 16 with
            // integer division. Example: goal 300 gives last 18.
            if (save.goalDistance > 0) { first = 0; last = Math.min((long) Math.floor(save.goalDistance / 16), last); }
            // Search outward from the current segment, alternating behind and ahead.
            for (long offset = 0; offset <= Math.max(current - first, last - current) * 2; offset++) {
                long segment = offset == 0 ? current : (offset % 2 == 1 ? current - (offset + 1) / 2 : current + offset / 2);
                // The segment is marked begun in the save before the job exists.
                if (segment >= first && segment <= last && !save.segments.isReady(segment) && save.segments.canReplace(segment, logical)) { save.segments.begin(segment); save.method_80(); job = new TerrainBuildJob(world, config, terrain, segment); break; }
            }
        }
        if (job != null) {
            // In the course, the job runs one tick per game tick. While the owner waits outside,
            // up to 4 ticks run within the time budget, stopping early if progress stalls.
            syncVisibility(ownerPlayer(), false); long start = System.nanoTime(); boolean complete = job.tick();
            class_3222 preparingPlayer = ownerPlayer();
            if (preparingPlayer != null && preparingPlayer.method_51469() != world) {
                long deadline = start + config.generationBudgetMillis() * 1_000_000L;
                for (int count = 1; !complete && count < 4 && System.nanoTime() < deadline; count++) {
                    double before = job.progress(); complete = job.tick();
                    if (!complete && job.progress() == before) break;
                }
            }
            // Prefetches the next missing batch so terrain for the following job is ready in
            // advance.
            terrain.prefetchFor(job.segment, nextMissingBatch(logical, job.segment));
            maxGenerationNanos = Math.max(maxGenerationNanos, System.nanoTime() - start);
            // Completion marks the segment finished, counts it, syncs visibility before sending
            // the chunks, and frees the job.
            if (complete) { save.segments.finish(job.segment); save.method_80(); generatedSegments++; syncVisibility(ownerPlayer(), false); job.sendReadyChunks(); job.close(); job = null; }
        }
    }
    /**
     * Repeats prepare's outward search in 16-block rows, skipping segments in the installing
     * segment's batch of 8. Example: installing 17 is batch 2, so 16 to 23 are skipped. Returns -1
     * when nothing is missing.
     */
    private long nextMissingBatch(double logical, long installing) {
        long current = (long) Math.floor(logical / 16.0);
        long first = Math.max(0, (long) Math.floor((logical - config.recycleBehindDistance()) / 16.0));
        long last = (long) Math.floor((logical + config.generationAheadDistance()) / 16.0);
        if (save.goalDistance > 0) { first = 0; last = Math.min((long) Math.floor(save.goalDistance / 16), last); }
        long batch = Math.floorDiv(installing, 8);
        for (long offset = 0; offset <= Math.max(current - first, last - current) * 2; offset++) {
            long segment = offset == 0 ? current : (offset % 2 == 1 ? current - (offset + 1) / 2 : current + offset / 2);
            if (segment >= first && segment <= last && Math.floorDiv(segment, 8) != batch
                    && !save.segments.isReady(segment) && save.segments.canReplace(segment, logical)) return segment;
        }
        return -1;
    }

    /**
     * Only in goal mode, after row 0 of the current round is ready. It starts only while the
     * runner is in the course, and once started it continues even when the runner leaves.
     */
    void prepareNextRound(double logical) {
        if (save.goalDistance <= 0 || !save.segments.isReady(0)) return;
        class_3222 runner = ownerPlayer();
        if (nextTerrain == null && (runner == null || runner.method_51469() != world)) return;
        if (nextTerrain == null) {
            // The next round is built on whichever strip is not active.
            nextWorld = world == primaryWorld ? server.method_3847(VelneTroChallenge.NEXT_STRIP) : primaryWorld;
            nextTerrain = new VanillaTerrainSource(nextWorld, config, save.roundIndex + 1);
            nextSegments = new SegmentLifecycle(config); nextLanding = new DestinationLease(nextWorld, 0, 0);
        }
        // Example: a goal of 300 with 512 blocks of look-ahead builds 300/16 + 1 = 19 rows.
        int rows = (Math.min(save.goalDistance, config.generationAheadDistance()) / 16) + 1;
        if (nextJob == null) for (int row = 0; row < rows; row++) if (!nextSegments.isReady(row)) { nextJob = new TerrainBuildJob(nextWorld, config, nextTerrain, row); break; }
        if (nextJob == null) return;
        // Unlike prepare, this always uses the multi-tick budget loop, with the same cap of 4
        // ticks and the same stall check.
        long begun = System.nanoTime(); long deadline = begun + config.generationBudgetMillis() * 1_000_000L; boolean done = nextJob.tick();
        for (int n = 1; !done && n < 4 && System.nanoTime() < deadline; n++) { double before = nextJob.progress(); done = nextJob.tick(); if (!done && nextJob.progress() == before) break; }
        // Example: segment 17 gives following batch (2 + 1) * 8 = 24, which is prefetched only if
        // it is below rows.
        long followingBatch = (Math.floorDiv(nextJob.segment, 8) + 1) * 8L;
        nextTerrain.prefetchFor(nextJob.segment, followingBatch < rows ? followingBatch : -1);
        if (done) { nextSegments.finish(nextJob.segment); nextJob.close(); nextJob = null; }
    }
    /**
     * Requires rows 0 and 1, a ready lease, and a standable spot near X 0 at Z 0 on the next
     * strip.
     */
    public boolean nextRoundReady() { return nextSegments != null && nextSegments.isReady(0) && nextSegments.isReady(1) && nextLanding != null && nextLanding.ready() && landingStanding(nextWorld, 0, 0) != null; }
    /**
     * Throws unless nextRoundReady holds. The safe spot is found before nextWorld is cleared. The
     * current job and leases are closed, and the unfinished next job carries on as the current
     * job.
     */
    public void advanceRound(class_3222 player) {
        if (player == null || save.goalDistance <= 0) return;
        if (!nextRoundReady()) throw new IllegalStateException("Next round has no prepared safe start");
        class_2338 safe = landingStanding(nextWorld, 0, 0);
        if (job != null) { job.close(); job = null; }
        if (landing != null) { landing.close(); landing = null; }
        if (reverseLanding != null) { reverseLanding.close(); reverseLanding = null; }
        terrain.close(); save.roundIndex++; world = nextWorld; nextWorld = null; save.alternateCourse = world != primaryWorld; terrain = nextTerrain; nextTerrain = null; job = nextJob; nextJob = null; save.amplifiedTerrain = terrain.amplified;
        // installed is read before nextSegments is cleared, because nextPreparedBlocks depends on
        // it.
        int installed = nextPreparedBlocks(); save.segments.restore(nextSegments.snapshot()); nextSegments = null; landing = nextLanding; nextLanding = null;
        save.run.restore(0, 0); save.lastSafeZ = 0.5; save.method_80(); releaseLandingAt = server.method_3780() + 40; refreshVisibleAt = server.method_3780() + 2; startedAt = server.method_3780();
        player.method_5848(); syncVisibility(player, true); player.method_14251(world, safe.method_10263() + .5, safe.method_10264(), .5, 0f, 0f);
        player.field_6017 = 0f; player.method_18799(class_243.field_1353); rewards.send(player, true); if (ServerPlayNetworking.canSend(player, RoundStartPayload.ID)) ServerPlayNetworking.send(player, new RoundStartPayload(save.roundIndex));
        player.method_43496(class_2561.method_43470("Next round: fresh Overworld terrain. Your wins are retained."));
        VelneTroChallenge.LOG.info("ROUND PROMOTED: {}; {} blocks already installed; direct safe start; forward autopilot requested", save.roundIndex, installed);
    }
    public class_2338 safeStanding(int x, int z) { return safeStanding(world, x, z); }
    /**
     * Returns null outside the strip, the course length, or a chunk that fails the method_12123
     * check. Two heightmap types are tried in turn. A spot needs a solid or water block below that
     * is not one of three excluded blocks, and empty, fluid-free space at feet and head.
     */
    private class_2338 safeStanding(class_3218 world, int x, int z) {
        if (x < RunConfig.STRIP_MIN_X || x > RunConfig.STRIP_MAX_X || z < 0 || z >= config.courseLength()) return null;
        if (!world.method_14178().method_12123(Math.floorDiv(x, 16), Math.floorDiv(z, 16))) return null;
        for (var type : new class_2902.class_2903[]{class_2902.class_2903.field_13203, class_2902.class_2903.field_13197}) {
            int y = world.method_8624(type, x, z); class_2338 feet = new class_2338(x, y, z); class_2680 below = world.method_8320(feet.method_10074());
            boolean support = !below.method_26220(world, feet.method_10074()).method_1110() || below.method_26227().method_15767(class_3486.field_15517);
            if (y <= world.method_31607() || y + 1 >= world.method_31600() || !support || below.method_27852(class_2246.field_10092) || below.method_27852(class_2246.field_10029) || below.method_27852(class_2246.field_27879)
                    || !world.method_8320(feet).method_26220(world, feet).method_1110()
                    || !world.method_8320(feet.method_10084()).method_26220(world, feet.method_10084()).method_1110()
                    || !world.method_8316(feet).method_15769() || !world.method_8316(feet.method_10084()).method_15769()) continue;
            return feet;
        }
        return null;
    }

    /**
     * Example: with rows prepared to 5000 on lap 1 of a 4096 course, the cap is 5000 - 4096 - 1.1
     * = 902.9. Taking the larger of minimum and maximum keeps the range from inverting.
     */
    public void constrainMovement(class_3222 player) {
        double logical = save.run.logicalZ(player.method_23321(), config);
        double maximum = Math.min(config.courseLength() - RunConfig.WRAP_MARGIN, save.segments.preparedUntil(logical) - save.run.lap() * config.courseLength() - 1.1);
        if (save.goalDistance > 0) maximum = Math.min(maximum, save.goalDistance);
        double minimum = Math.max(0.5, save.segments.preparedFrom(logical) + 0.5 - save.run.lap() * config.courseLength());
        BoundarySystem.constrain(player, config, minimum, Math.max(minimum, maximum));
    }

    private class_2338 landingStanding(int preferredX, int z) { return landingStanding(world, preferredX, z); }
    /**
     * Scans outward up to 101 blocks on each side of preferredX, returning the first dry spot.
     * Offset 0 is checked twice. If no dry spot exists it returns the nearest spot on water, or
     * null.
     */
    private class_2338 landingStanding(class_3218 target, int preferredX, int z) {
        class_2338 water = null;
        for (int distance = 0; distance <= 101; distance++) for (int direction : new int[]{1, -1}) {
            int x = preferredX + distance * direction; class_2338 candidate = safeStanding(target, x, z); if (candidate == null) continue;
            if (!target.method_8316(candidate.method_10074()).method_15767(class_3486.field_15517)) return candidate; if (water == null) water = candidate;
        } return water;
    }
    /**
     * If no safe spot exists at the player's clamped X and last safe Z, nothing happens.
     */
    private void rescue(class_3222 player) {
        class_2338 safe = safeStanding((int) Math.floor(config.clampX(player.method_23317())), (int) save.lastSafeZ);
        if (safe != null) { player.method_5859(safe.method_10263() + .5, safe.method_10264(), safe.method_10260() + .5); player.field_6017 = 0f; player.method_18799(class_243.field_1353); }
    }

    /**
     * Example: with 256 segments on lap 0, segments 256 and 257 and the landing must be ready, or
     * the wrap is refused.
     */
    public boolean wrap(class_3222 player) {
        if (save.goalDistance > 0) return false;
        long next = (save.run.lap() + 1) * config.segmentCount();
        if (!save.segments.isReady(next) || !save.segments.isReady(next + 1) || landing == null || !landing.ready()) return false;
        int x = (int) Math.floor(config.clampX(player.method_23317())); class_2338 safe = landingStanding(x, 0);
        if (safe == null) return false;
        save.run.wrapIfReady(true, config);
        save.lastSafeZ = 0.5; save.method_80(); syncVisibility(player, true);
        player.method_5848(); player.method_5859(safe.method_10263() + .5, safe.method_10264(), 0.5);
        player.field_6017 = 0f; player.method_18799(class_243.field_1353); releaseLandingAt = server.method_3780() + 40; refreshVisibleAt = server.method_3780() + 2;
        VelneTroChallenge.LOG.info("Safe course wrap: lap={}, distance={}", save.run.lap(), save.run.distance());
        return true;
    }

    /**
     * Creates the reverse lease at most once, placed at courseLength - 2.
     */
    public boolean ensureReverseLanding(int x) { if (reverseLanding == null) reverseLanding = new DestinationLease(world, x, config.courseLength() - 2); return reverseLanding.ready(); }
    public boolean wrapBackward(class_3222 player) {
        if (save.run.lap() == 0) return false;
        // Example: with 256 segments on lap 1, segments 255 and 254 must be ready.
        long previous = save.run.lap() * config.segmentCount() - 1;
        if (!save.segments.isReady(previous) || !save.segments.isReady(previous - 1) || !ensureReverseLanding((int) config.clampX(player.method_23317()))) return false;
        class_2338 safe = landingStanding((int) Math.floor(config.clampX(player.method_23317())), config.courseLength() - 2);
        if (safe == null) return false;
        save.run.wrapBackwardIfReady(true);
        save.lastSafeZ = config.courseLength() - 1.5; save.method_80(); syncVisibility(player, true);
        player.method_5848(); player.method_5859(safe.method_10263() + .5, safe.method_10264(), save.lastSafeZ);
        player.field_6017 = 0f; player.method_18799(class_243.field_1353); refreshVisibleAt = server.method_3780() + 2;
        // After a backward wrap the forward landing lease is released at once.
        if (landing != null) { landing.close(); landing = null; }
        VelneTroChallenge.LOG.info("Safe reverse wrap: lap={}, logical={}, best={}", save.run.lap(), save.run.logicalZ(player.method_23321(), config), save.run.distance());
        return true;
    }

    /**
     * The label order is: error, then "wrap preparing" while an unreleased landing exists, then
     * generating, then ready.
     */
    public String status(class_3222 player) {
        double z = player != null && player.method_51469() == world ? player.method_23321() : save.lastSafeZ;
        double ahead = save.segments.preparedUntil(save.run.logicalZ(z, config)) - save.run.logicalZ(z, config);
        return String.format(Locale.ROOT, "Z %.1f | distance %.1f | best %.1f | goal %d | lap %d | ahead %.0f | segments %d/%d | seed %d | %s",
                z, save.run.logicalZ(z, config), save.run.distance(), save.goalDistance, save.run.lap(), ahead, save.segments.readyCount(), config.segmentCount(), world.method_8412(),
                failure != null ? "ERROR: " + failure : (landing != null && releaseLandingAt == 0 ? "wrap preparing" : (job != null ? "generating" : "ready")));
    }

    private String hud(class_3222 player) {
        double logical = save.run.logicalZ(player.method_23321(), config);
        return String.format(Locale.ROOT, "Distance %.0f | Best %.0f | Lap %d | Ahead %.0f | %d rows%s",
                logical, save.run.distance(), save.run.lap(), save.segments.preparedUntil(logical) - logical, save.segments.readyCount(),
                landing != null && releaseLandingAt == 0 ? " | preparing wrap" : "");
    }
    public boolean building() { return job != null; }
    /**
     * Null while the owner is offline or no owner is set.
     */
    class_3222 ownerPlayer() { return save.owner == null ? null : server.method_3760().method_14602(save.owner); }
    /**
     * Without force, a send happens only when the rows, lap, goal or owner changed since the last
     * one. Clients unable to receive the payload are skipped.
     */
    private void syncVisibility(class_3222 player, boolean force) {
        if (player == null || !ServerPlayNetworking.canSend(player, TerrainVisibilityPayload.ID)) return;
        long[] rows = save.segments.snapshot();
        if (!force && save.goalDistance == lastSentGoal && save.run.lap() == lastSentLap && player.method_5667().equals(lastSentOwner) && Arrays.equals(rows, lastSentRows)) return;
        ServerPlayNetworking.send(player, new TerrainVisibilityPayload(config.courseLength(), save.goalDistance, save.run.lap(), rows, save.roundIndex));
        lastSentLap = save.run.lap(); lastSentRows = rows; lastSentOwner = player.method_5667(); lastSentGoal = save.goalDistance;
    }
    /**
     * Resends chunk columns X -4 to 3 for rows within view distance + 1 of the player. Only rows
     * ready on the current lap are sent, and each is indexed as lap * segmentCount + z.
     */
    private void resendVisibleChunks(class_3222 player) {
        int center = (int) Math.floor(player.method_23321() / 16.0), radius = server.method_3760().method_14568() + 1;
        for (int z = Math.max(0, center - radius); z <= Math.min(config.segmentCount() - 1, center + radius); z++) {
            if (!save.segments.isReady(save.run.lap() * config.segmentCount() + z)) continue;
            for (int x = -4; x <= 3; x++) if (world.method_14178().method_12121(x, z, class_2806.field_12803, false) instanceof class_2818 chunk)
                player.field_13987.method_14364(new class_2672(chunk, world.method_14178().method_17293(), null, null));
        }
    }
    /**
     * Reuses an existing landing whatever its position; only a missing one is created at x, z.
     */
    public boolean ensureLanding(int x, int z) { if (landing == null) landing = new DestinationLease(world, x, z); return landing.ready(); }
    /**
     * Releases current resources, then next-round resources, and clears the next-round fields. The
     * primary terrain is closed without being cleared, so restart and the constructor replace it.
     */
    @Override public void close() {
        if (rewards != null) rewards.close(); if (job != null) { job.close(); job = null; }
        if (landing != null) { landing.close(); landing = null; } if (reverseLanding != null) { reverseLanding.close(); reverseLanding = null; }
        terrain.close(); if (nextTerrain != null) nextTerrain.close(); nextTerrain = null; if (nextJob != null) nextJob.close(); nextJob = null; if (nextLanding != null) nextLanding.close(); nextLanding = null; nextSegments = null; nextWorld = null;
    }
}
