/*
 * Runs queued viewer rewards for the run owner: each accepted reward becomes an Entry in a bounded
 * queue, and tick takes one at a time, spawning a display mob and moving the player by a signed
 * block budget held in RewardBalance. While one reward is active, a queued entry that
 * balance.canOppose accepts joins as an opposing side with its own mob, and the two pull against
 * each other until the balance finishes. Each advance step waits for prepared segments, a
 * DestinationLease and a valid landing column before it moves. Reaching goalDistance starts a
 * 200-tick countdown that awards a win and hands over to the next round, and state, send and
 * sendMotion keep the client in sync.
 */
package dev.velnetro;

import dev.velnetro.core.RewardBalance;
import dev.velnetro.core.RunConfig;

import java.util.ArrayDeque;
import java.util.Iterator;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1439;
import net.minecraft.class_1472;
import net.minecraft.class_1571;
import net.minecraft.class_1642;
import net.minecraft.class_1674;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3966;
import net.minecraft.class_4760;
import net.minecraft.class_5134;
import net.minecraft.class_7260;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the state of a single reward flight at a time; tick must be called once per server tick
 * for the owner, and close tears everything down.
 */
public final class StreamRewards implements AutoCloseable {
    private final EndlessRunManager manager;
    /**
     * Signed block budget of the visible entry; its sign decides flame particles and which entity
     * slot it fills.
     */
    private int blocks;

    /**
     * A queued reward: which action, the cleaned sender name (null for command-triggered rewards)
     * and its signed block count.
     */
    private record Entry(RewardAction action, String sender, int blocks) {}
    private final RewardBalance balance = new RewardBalance();
    /**
     * positive and negative hold the entries pulling forward and backward; either may be null, and
     * both are set only while two rewards oppose each other.
     */
    private Entry positive;
    private Entry negative;
    /**
     * Second mob spawned from the negative entry during an opposed contest; it is discarded
     * together with the actor in releaseActor.
     */
    private class_1309 opponent;
    /**
     * Ticks the player stays in place after two opposing rewards cancel exactly; settling waits
     * until this reaches zero.
     */
    private int balancedTicks;
    /**
     * Counts down from 2 at the start of each reward, and movement stays zero until it reaches
     * zero.
     */
    private int joinTicks;
    private class_1674 fireball;
    /**
     * Zero when idle or returning, one for a single reward, two when an opponent mob is on screen.
     */
    int activeCount() { return action != null && !resetting ? (opponent == null ? 1 : 2) : 0; }
    double remainingBlocks() { return balance.remaining(); }

    /**
     * FIFO of pending rewards, capped at 16 by trigger; tick pulls from the head and may also take
     * a later entry as an opponent.
     */
    private final ArrayDeque<Entry> queue = new ArrayDeque<>();
    private RewardAction action;
    private String sender;
    /**
     * Absolute logical Z the reward aims for; advance uses it only while resetting, where it moves
     * straight toward it.
     */
    private double target;
    /**
     * Lease on the destination area for the current 16-block row of localTarget; leaseRow starts
     * at MIN_VALUE so the first advance always creates one.
     */
    private DestinationLease lease;
    private int leaseRow = Integer.MIN_VALUE;
    /**
     * Consecutive ticks the player has stood at or past the goal; 200 awards a win and 0 means no
     * countdown.
     */
    private int holdTicks;
    private class_1309 actor;
    /**
     * Vertical gap between the mount and the rider's attach point, remeasured every advance so the
     * flight height accounts for the seat.
     */
    private float seatHeight;
    public static final float ZOMBIE_OFFSET = 1.25f;
    public static final double MOUNT_SCALE = 4.0;
    public static final double ZOMBIE_SCALE = 3.0;
    /**
     * Last payload sent by send, used to skip identical periodic updates; close clears it so the
     * next send always goes out.
     */
    private StreamStatePayload lastSent;

    /**
     * roundPending means a win was awarded but manager.nextRoundReady was still false, so tick
     * only retries promoteReadyRound until it returns true.
     */
    private boolean resetting, roundPending;
    /**
     * Ticks without progress; advance aborts the reward after 900, and any step that moves the
     * player resets it.
     */
    private int waitingTicks;
    /**
     * Set to 600 by every sendMotion and reduced by one per tick, so motionLocked stays true for a
     * while after the last motion packet.
     */
    private int motionGrace;
    private class_3222 motionPlayer;
    /**
     * Player flags saved in beginFlight and written back in finishAction, so the flight's
     * overrides do not outlast the reward.
     */
    private boolean previousNoClip, previousInvulnerable, previousNoGravity;
    /**
     * Per-flight counters reset in beginFlight; the last* copies are taken in finishAction and
     * stay readable after the flight ends.
     */
    private int flightStartedAt, horizontalSteps, lastHorizontalSteps, workTicks, lastWorkTicks, sonicPulses;
    int lastWorkTicks() { return lastWorkTicks; }
    int lastHorizontalSteps() { return lastHorizontalSteps; }
    int sonicPulses() { return sonicPulses; }

    /**
     * Blocks per tick for the current step; resetting moves at a flat 50.
     */
    private double speed() {
        if (resetting) return 50.0;
        // During a contest, the side currently winning (sign of remaining) sets the pace, and a
        // missing side falls back to the other.
        var effective = balance.remaining() < 0 ? negative : positive;
        if (effective == null) effective = positive == null ? negative : positive;
        // The trailing division by 1.5 applies only to the bracketed group: FORWARD gives 1/15 and
        // GOLEM 10/12 undivided, WARDEN gives 10/3/1.5 ≈ 2.22, rainbow 1.11, other actions 0.33.
        // GHAST scales with size: for -1000 blocks the divisor is min(300, 20+280)=300, so
        // 1000/300 ≈ 3.33, then /1.5 ≈ 2.22; for -200 the divisor is raised to 100, giving 2/1.5 ≈
        // 1.33, and the cap of 10 limits it to 6.67 at most.
        return effective == null ? 0.5 : effective.action == RewardAction.FORWARD ? 1.0 / 15 : effective.action == RewardAction.GOLEM ? 10.0 / 12 : (effective.action == RewardAction.GHAST ? Math.min(10.0, Math.abs(effective.blocks) / Math.max(100.0, Math.min(300.0, 20.0 + Math.abs(effective.blocks) * 0.28))) : effective.action == RewardAction.WARDEN ? 10.0 / 3 : effective.action.rainbow ? 5.0 / 3 : 0.5) / 1.5;
    }
    /**
     * Z distance ahead of the player at which the opponent mob floats; bigger mobs are placed
     * further out, and unlisted actions use 6.
     */
    private float opponentOffset() { return negative == null ? 0 : negative.action == RewardAction.FORWARD ? ZOMBIE_OFFSET : negative.action == RewardAction.GOLEM ? 2.5f : negative.action == RewardAction.WARDEN ? 5f : negative.action == RewardAction.GHAST ? 7f : 6f; }

    /**
     * Drops null or blank text, cuts the text to its first 100 characters and sends it only to
     * clients that accept DonationPayload.
     */
    public void announce(class_3222 player, String viewer, String text) {
        if (text != null && !text.isBlank() && ServerPlayNetworking.canSend(player, DonationPayload.ID)) ServerPlayNetworking.send(player, new DonationPayload(StreamBridge.cleanName(viewer, "GIFTER_NAME"), text.substring(0, Math.min(100, text.length()))));
    }

    /**
     * True only for the player currently in flight, while a reward is active.
     */
    public boolean ghosting(class_3222 player) { return motionPlayer == player && action != null; }
    public boolean motionLocked() { return boosting() || motionGrace > 0; }
    /**
     * Only the owner can clear the motion lock early, and only once nothing is active or queued;
     * otherwise the grace keeps running down.
     */
    public void endMotion(class_3222 player) { if (player.method_5667().equals(manager.save.owner) && !boosting()) motionGrace = 0; }
    class_1472 sheepActor() { return actor instanceof class_1472 sheep ? sheep : null; }
    class_4760 hoglinActor() { return actor instanceof class_4760 hoglin ? hoglin : null; }
    class_1642 zombieActor() { return actor instanceof class_1642 zombie ? zombie : null; }
    class_7260 wardenActor() { return actor instanceof class_7260 warden ? warden : null; }
    /**
     * Z offset for a non-riding actor; riding actions return 0 because the mount carries the
     * player.
     */
    private float actorOffset() { return action == RewardAction.FORWARD ? ZOMBIE_OFFSET : action == RewardAction.GOLEM ? 2.5f : action == RewardAction.GHAST ? 7f : action == RewardAction.WARDEN ? 5f : 0; }
    /**
     * FORWARD walks along the ground instead of flying, which changes the heightmap used for
     * landings and the vertical limits.
     */
    private boolean groundedPush() { return !resetting && action == RewardAction.FORWARD; }
    /**
     * Sheep actions and BACK carry the player as a mount; every other action's mob only follows
     * alongside.
     */
    private boolean riding() { return actor != null && (action.sheep || action == RewardAction.BACK); }
    private boolean reverse() { return riding() && action == RewardAction.BACK; }
    public StreamRewards(EndlessRunManager manager) { this.manager = manager; }
    /**
     * True while anything is active or waiting, so a queued reward already counts before tick
     * starts it.
     */
    public boolean boosting() { return action != null || !queue.isEmpty(); }
    public int queuedCount() { return queue.size(); }
    /**
     * Remaining countdown for the client, e.g. holdTicks 50 gives 150; 0 means no countdown.
     */
    public int countdownTicks() { return holdTicks == 0 ? 0 : 200 - holdTicks; }

    public int trigger(class_3222 player, RewardAction reward) {
        return trigger(player, reward, null);
    }

    public int trigger(class_3222 player, RewardAction reward, String sender) {
        return trigger(player, reward, sender, reward.blocks);
    }

    /**
     * Returns 1 when the reward is queued and 0 when it is refused, so callers can report the
     * outcome.
     */
    public int trigger(class_3222 player, RewardAction reward, String sender, int blocks) {
        // GHAST takes a caller-chosen amount that must lie in -1,000,000..-1; every other action
        // must use exactly its default reward.blocks.
        if (reward == RewardAction.GHAST && (blocks >= 0 || blocks < -1_000_000) || reward != RewardAction.GHAST && blocks != reward.blocks) return 0;
        // Only the saved owner, while participating, in the run world or the lobby world, and
        // passing the method_5805 and method_7325 checks, may queue rewards.
        if (!player.method_5667().equals(manager.save.owner) || !manager.save.participating || (player.method_51469() != manager.world && player.method_51469().method_27983() != RunnerLobby.WORLD) || !player.method_5805() || player.method_7325()) return 0;
        // Caps the backlog at 16 entries and tells the player why the reward was refused.
        if (queue.size() >= 16) { player.method_43496(class_2561.method_43470("Reward queue full; try again after the current boosts.")); return 0; }
        // Viewer names are cleaned with a fallback label; command triggers keep a null sender so
        // the mobs show placeholder names.
        queue.addLast(new Entry(reward, sender == null ? null : StreamBridge.cleanName(sender, "TikTok viewer"), blocks));
        // Rewards with no viewer sender still show a donation banner, using placeholder text as
        // the name.
        if (sender == null) announce(player, "GIFTER_NAME", "1x " + reward.label);
        send(player, true);
        return 1;
    }

    public int setWinGoal(class_3222 player, int goal) {
        // With no owner saved yet anyone may set the goal; once an owner exists only that player
        // can.
        if (manager.save.owner != null && !player.method_5667().equals(manager.save.owner)) return 0;
        // Zeroing holdTicks cancels any countdown already running, so a changed goal never pays
        // out on the old count.
        manager.save.winGoal = goal; manager.save.method_80(); holdTicks = 0;
        send(player, true); player.method_43496(class_2561.method_43470("Win goal: " + manager.save.wins + " / " + goal)); return 1;
    }

    public int resetWins(class_3222 player) {
        if (manager.save.owner != null && !player.method_5667().equals(manager.save.owner)) return 0;
        manager.save.wins = 0; manager.save.method_80(); holdTicks = 0; send(player, true); return 1;
    }

    /**
     * Order matters: the grace timer runs down first, an invalid run closes everything, a pending
     * round blocks all reward work, and only then are rewards started, contested, advanced and the
     * win countdown checked.
     */
    public void tick(class_3222 player) {
        if (motionGrace > 0) motionGrace--;
        // Ends any flight and restores the player whenever they die, leave the run world or stop
        // participating.
        if (!player.method_5805() || player.method_51469() != manager.world || !manager.save.participating) { close(); send(player, true); return; }
        if (roundPending) { promoteReadyRound(player); send(player, false); return; }
        // Starts the next queued reward only when none is active; the sign of its blocks decides
        // whether it fills the positive or the negative slot.
        if (action == null && !queue.isEmpty()) {
            resetting = false; waitingTicks = 0;
            var entry = queue.removeFirst(); action = entry.action; sender = entry.sender; blocks = entry.blocks;
            positive = blocks > 0 ? entry : null;
            negative = blocks < 0 ? entry : null;
            balance.start(blocks);
            balancedTicks = 0;
            joinTicks = 2; // Hold still for two ticks before the first step.
            beginFlight(player);
            // Target is the current logical Z plus the budget, kept at or above 0.5 and at or
            // below goalDistance when a goal is set.
            double start = manager.save.run.logicalZ(player.method_23321(), manager.config);
            double cap = manager.save.goalDistance > 0 ? manager.save.goalDistance : Double.MAX_VALUE;
            target = Math.max(0.5, Math.min(cap, start + blocks));
            // Also kept inside the current lap, e.g. with lap 2 and a 1000-block course, between
            // 2000.5 and 3000 minus WRAP_MARGIN.
            target = Math.max(manager.save.run.lap() * manager.config.courseLength() + 0.5, Math.min((manager.save.run.lap() + 1L) * manager.config.courseLength() - RunConfig.WRAP_MARGIN, target));
            createActor(player);
            sendNames(player);
            send(player, true);
            sendMotion(player, false, (float) speed());
        }
        // At most one opponent per flight: the scan runs only while the balance is not yet opposed
        // and stops after the first entry it accepts.
        if (action != null && !resetting && !balance.opposed()) for (Iterator<Entry> iterator = queue.iterator(); iterator.hasNext();) {
            var entry = iterator.next();
            // Skips entries the balance cannot pit against the current side, e.g. ones with the
            // same sign, and leaves them queued in order.
            if (!balance.canOppose(entry.blocks)) continue;
            iterator.remove();
            balance.oppose(entry.blocks);
            balancedTicks = balance.finished() ? 20 : 0; // Linger briefly when both sides cancel out.
            // The new entry fills the slot for its sign, and the actor is rebuilt so the positive
            // side, when there is one, is the ridden or visible mob.
            if (entry.blocks > 0) positive = entry; else negative = entry;
            releaseActor(player);
            var visible = positive == null ? negative : positive;
            action = visible.action; sender = visible.sender; blocks = visible.blocks;
            createActor(player);
            // The opponent mob always represents the negative entry and is placed opponentOffset
            // ahead of the player.
            opponent = spawnActor(negative.action, negative.sender, player, opponentOffset());
            if (negative.action == RewardAction.GHAST) fireball = spawnFireball(opponent, player);
            sendNames(player); send(player, true); break;
        }
        if (action != null) advance(player);
        updateWins(player);
        if (manager.server.method_3780() % 5 == 0) send(player, false);
    }

    /**
     * Moves the player one step toward the next position, or waits in place when the chunks, lease
     * or landing are not ready yet, and finishes the reward once it settles on solid ground.
     */
    private void advance(class_3222 player) {
        player.field_5960 = true;
        if (riding()) seatHeight = (float) (actor.method_52538(player).field_1351 - actor.method_23318());
        // A stalled reward gives up after 900 ticks without movement so the player is never held
        // in the air indefinitely.
        if (++waitingTicks > 900) {
            player.method_43496(class_2561.method_43470("Reward stopped: no safe prepared landing was available."));
            sendMotion(player, true, 10f); finishAction(); send(player, true); return;
        }
        double now = manager.save.run.logicalZ(player.method_23321(), manager.config), maxStep = speed();
        // While resetting it steps straight toward target at up to maxStep, e.g. 120 remaining at
        // speed 50 gives 50; otherwise the balance hands out the next signed step.
        double movement = resetting ? Math.copySign(Math.min(maxStep, Math.abs(target - now)), target - now) : joinTicks > 0 ? 0 : balance.next(maxStep);
        double next = now + movement;
        // The same lap and goal bounds as the start target, applied again each step.
        if (!resetting) next = Math.max(manager.save.run.lap() * manager.config.courseLength() + 0.5, Math.min(Math.min(manager.save.goalDistance > 0 ? manager.save.goalDistance : Double.MAX_VALUE, (manager.save.run.lap() + 1L) * manager.config.courseLength() - RunConfig.WRAP_MARGIN), next));
        // Segments are 16 blocks long, so Z 35.2 needs segment 2 to be prepared.
        long needed = (long) Math.floor(next / 16.0);
        if (!manager.save.segments.isReady(needed)) return;
        long lap = manager.save.run.lap();
        // Converts to a course-local Z inside the current lap.
        double localTarget = next - lap * manager.config.courseLength();
        localTarget = Math.max(0.5, Math.min(manager.config.courseLength() - RunConfig.WRAP_MARGIN, localTarget));
        int targetRow = (int) localTarget / 16;
        // Opens a new lease each time the target crosses into another 16-block row, closing the
        // old one first.
        if (lease == null || targetRow != leaseRow) {
            if (lease != null) lease.close();
            lease = new DestinationLease(manager.world, (int) player.method_23317(), (int) localTarget);
            leaseRow = targetRow;
        }
        if (!lease.ready()) return;
        class_2338 landing = null;
        int center = (int) Math.floor(manager.config.clampX(player.method_23317()));
        // Searches outward from the clamped X as center, +1, -1, +2, -2 and so on: odd offsets go
        // right by (offset+1)/2 and even ones go left by offset/2, so offset 5 tests center+3, up
        // to ±50.
        for (int offset = 0; offset <= 100 && landing == null; offset++) landing = landingColumn(center + (offset == 0 ? 0 : offset % 2 == 1 ? (offset + 1) / 2 : -offset / 2), (int) localTarget);
        if (landing == null) return;
        boolean groundedPush = groundedPush();
        // Against a warden or ghast opponent the player flies higher and clears a longer stretch
        // of terrain so the large mobs have room.
        boolean march = !resetting && negative != null && (negative.action == RewardAction.WARDEN || negative.action == RewardAction.GHAST);
        int marchFootAboveGround = march ? 6 : 2;
        // Grounded pushes stand on the landing; flights hover 2 or 6 blocks above it plus the seat
        // height when mounted.
        double y = groundedPush ? landing.method_10264() : landing.method_10264() + marchFootAboveGround + (riding() ? seatHeight : 0.0f);
        // Raises the flight height to clear the heightmap over a three-column band along the path,
        // extending 16 blocks back and 5 ahead when marching; unloaded or off-strip columns are
        // skipped.
        for (int z = (int) Math.floor(Math.min(player.method_23321(), localTarget)) - (march ? 16 : 0); !groundedPush && z <= Math.floor(Math.max(player.method_23321(), localTarget)) + (march ? 5 : 0); z++) {
            if (z >= 0 && z < manager.config.courseLength()) for (int forwardX = center - 1; forwardX <= center + 1; forwardX++) {
                if (forwardX >= RunConfig.STRIP_MIN_X && forwardX <= RunConfig.STRIP_MAX_X && manager.world.method_22340(new class_2338(forwardX, 64, z))) y = Math.max(y, manager.world.method_8624(class_2902.class_2903.field_13197, forwardX, z) + marchFootAboveGround + (riding() ? seatHeight : 0.0f));
            }
        }
        // A reward settles when the balance is used up and the cancel-out pause has ended, or
        // while resetting when within 0.001 of target.
        boolean settled = resetting ? Math.abs(now - target) < 0.001 : balance.finished() && balancedTicks == 0;
        if (settled && actor != null) releaseActor(player);
        // Vertical moves are clamped to -2 per tick downward and +1, +2 or +3 upward, depending on
        // whether the player walks, settles or flies.
        double yStep = groundedPush
                ? Math.max(-2.0, Math.min(1.0, landing.method_10264() - player.method_23318()))
                : settled
                ? Math.max(-2.0, Math.min(2.0, landing.method_10264() - player.method_23318())) // Settle onto the landing block before release.
                : Math.max(-2.0, Math.min(3.0, y - player.method_23318()));
        // Z jumps straight to localTarget because the balance already limits the step size; once
        // settled, Z stays where it is.
        double movedZ = settled ? 0.0 : localTarget - player.method_23321();
        // X moves toward the landing column's center, at most 2 blocks per tick.
        double xStep = Math.max(-2.0, Math.min(2.0, landing.method_10263() + 0.5 - player.method_23317()));
        var previous = player.method_19538();
        var motion = new class_243(xStep, yStep, movedZ);
        // When mounted the mob is moved and the rider is re-attached, because moving only the
        // player would separate them.
        if (riding()) {
            actor.field_5960 = true;
            actor.method_5784(class_1313.field_6308, motion);
            if (player.method_5854() != actor) player.method_5873(actor, true);
            actor.method_24201(player);
        } else {
            player.method_5784(class_1313.field_6308, motion);
        }
        face(player, reverse() ? 180f : 0f);
        // Counts ticks in which Z really changed; finishAction keeps the count in
        // lastHorizontalSteps.
        if (Math.abs(player.method_23321() - previous.field_1350) > 0.00001) horizontalSteps++;
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0;
        manager.save.run.observe(player.method_23321(), manager.config);
        manager.save.lastSafeZ = player.method_23321(); manager.save.method_80();
        // The budget is spent only after the join delay and only while the step is not settling,
        // so blocked or settling ticks do not consume distance.
        if (!resetting && !settled) { if (joinTicks > 0) joinTicks--; else { balance.spend(movement); if (Math.abs(movement) > 0) workTicks++; } if (balancedTicks > 0) balancedTicks--; waitingTicks = 0; }
        // Any real change in position counts as progress for the stall timer.
        if (player.method_19538().method_1025(previous) > 0.000001) waitingTicks = 0;
        // Non-riding actors are moved to the player's spot shifted by actorOffset in Z.
        if (actor != null && !riding()) actor.method_5784(class_1313.field_6308, new class_243(player.method_23317(), player.method_23318(), player.method_23321() + actorOffset()).method_1020(actor.method_19538()));
        if (actor != null) { face(actor, action.blocks < 0 ? 180f : 0f); actor.method_18799(class_243.field_1353); actor.field_6017 = 0; }
        if (opponent != null) { opponent.method_5814(player.method_23317(), player.method_23318(), player.method_23321() + opponentOffset()); face(opponent, 180f); opponent.method_18799(class_243.field_1353); }
        // Warden mobs pulse their beam every 4 server ticks.
        if (manager.server.method_3780() % 4 == 0) { if (actor instanceof class_7260) scream(player, actor); if (opponent instanceof class_7260) scream(player, opponent); }
        if (actor instanceof class_1642 zombie) zombiePunch(player, zombie);
        if (opponent instanceof class_1642 zombie) zombiePunch(player, zombie);
        if (actor instanceof class_1439 golem) golemPush(player, golem);
        if (opponent instanceof class_1439 golem) golemPush(player, golem);
        if (opponent != null && manager.server.method_3780() % 2 == 0) for (int side : new int[] {-1, 1}) manager.world.method_14199(class_2398.field_11240, opponent.method_23317() + side * opponent.method_17681() * 0.55, opponent.method_23318() + opponent.method_17682() * 0.55, opponent.method_23321(), 3, 0.12, 0.20, 0.20, 0.035);
        if (fireball != null) { fireball.method_5814(player.method_23317(), player.method_23318() + 1.0, player.method_23321() + 2.5); fireball.method_18799(class_243.field_1353); }
        // Every other tick, draws a pair of particle trails on either side of the actor or player;
        // negative rewards use the flame pair.
        if (!resetting && manager.server.method_3780() % 2 == 0) {
            double headX = actor == null ? player.method_23317() : actor.method_23317(), headZ = actor == null ? player.method_23321() : actor.method_23321();
            boolean flame = action.blocks < 0;
            for (int side : new int[] {-1, 1}) {
                double x = headX + side * (actor == null ? 1.0 : actor.method_17681() * 0.55), py = actor == null ? player.method_23318() + 1.0 : actor.method_23318() + actor.method_17682() * 0.55;
                manager.world.method_14199(flame ? class_2398.field_11240 : class_2398.field_11204, x, py, headZ, 3, 0.12, 0.20, 0.20, 0.035);
                manager.world.method_14199(flame ? class_2398.field_11209 : class_2398.field_50252, x, py + 0.35, headZ, 1, 0.12, 0.10, 0.15, 0.01);
            }
        }
        sendMotion(player, false, (float) maxStep);
        // Ends only once settled and within 0.01 of the landing height; a finished reset also
        // restores the run with restore(0, 0) before it ends.
        if (settled && Math.abs(player.method_23318() - landing.method_10264()) < 0.01) { if (resetting) { manager.save.run.restore(0, 0); manager.save.method_80(); } sendMotion(player, true, (float) maxStep); finishAction(); send(player, true); }
    }

    /**
     * Draws a beam of about one particle per block from the screamer's mid-height to a point 1
     * above the player, e.g. a 4.2-block gap gives 5 steps and 6 points.
     */
    private void scream(class_3222 player, class_1309 screamer) {
        sonicPulses++;
        class_243 start = screamer.method_19538().method_1031(0, screamer.method_17682() * 0.55, 0), end = player.method_19538().method_1031(0, 1.0, 0), delta = end.method_1020(start);
        int steps = Math.max(1, (int) Math.ceil(delta.method_1033()));
        for (int i = 0; i <= steps; i++) { var point = start.method_1019(delta.method_1021((double) i / steps)); manager.world.method_14199(class_2398.field_38908, point.field_1352, point.field_1351, point.field_1350, 1, 0.0, 0.0, 0.0, 0.0); }
        // The sound and entity event play on pulses 1, 11, 21 and so on, so the audio does not
        // repeat every 4 ticks.
        if (sonicPulses % 10 == 1) {
            manager.world.method_8421(screamer, (byte) 62);
            manager.world.method_43128(null, screamer.method_23317(), screamer.method_23318(), screamer.method_23321(), class_3417.field_38830, class_3419.field_15251, 1.3f, 1.0f);
        }
    }
    private void zombiePunch(class_3222 player, class_1642 zombie) {
        // Timing is measured from the start of the flight, so tick 0 fires both the 20-tick and
        // the 50-tick cues.
        int ticks = manager.server.method_3780() - flightStartedAt;
        if (ticks % 20 == 0) {
            zombie.method_6104(class_1268.field_5808);
            manager.world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14670, class_3419.field_15248, 1.2f, 0.65f);
            manager.world.method_14199(class_2398.field_11205, player.method_23317(), player.method_23318() + 1.1, player.method_23321() + 0.35, 5, 0.20, 0.25, 0.12, 0.03);
        }
        if (ticks % 50 == 0) manager.world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), VelneTroChallenge.ZOMBIE_BRAINS, class_3419.field_15248, 2.5f, 0.85f);
    }
    private void golemPush(class_3222 player, class_1439 golem) {
        // Fires once every 20 ticks counted from the start of the flight, with a slightly
        // randomized pitch.
        if ((manager.server.method_3780() - flightStartedAt) % 20 != 0) return;
        manager.world.method_8421(golem, (byte) 4);
        manager.world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14649, class_3419.field_15248, 1.8f, 0.85f + manager.world.field_9229.method_43057() * 0.25f);
        manager.world.method_14199(class_2398.field_11203, player.method_23317(), player.method_23318() + 1.0, player.method_23321() + 0.5, 6, 0.25, 0.35, 0.15, 0.04);
    }

    /**
     * Runs the win countdown while the player stays at or past goalDistance and no backward or
     * resetting motion is in progress.
     */
    private void updateWins(class_3222 player) {
        // Counts as backward when a reset is running, when only a negative side exists, or when a
        // contest is currently losing ground.
        boolean inverted = action != null && (resetting || positive == null || balance.remaining() < -0.000001);
        // Any of these conditions cancels the countdown and notifies the client only if one was
        // running.
        if (manager.save.goalDistance <= 0 || inverted || manager.save.run.logicalZ(player.method_23321(), manager.config) < manager.save.goalDistance - 0.01) {
            if (holdTicks != 0) { holdTicks = 0; send(player, true); }
            return;
        }
        // Sends the state on the first tick so the client can show the countdown, then waits until
        // holdTicks reaches 200.
        if (++holdTicks == 1) send(player, true);
        if (holdTicks < 200) return;
        manager.save.wins++; manager.save.method_80(); holdTicks = 0;
        // A win ends any active reward and drops the whole queue, so backlog rewards never carry
        // over into the new round.
        if (action != null) { sendMotion(player, true, (float) speed()); finishAction(); }
        queue.clear();
        player.method_43496(class_2561.method_43470("Win! " + manager.save.wins + " / " + manager.save.winGoal));
        // If the next round is not ready yet, roundPending keeps tick retrying until it is.
        roundPending = true; promoteReadyRound(player); send(player, true);
    }

    private void promoteReadyRound(class_3222 player) {
        if (!roundPending || !manager.nextRoundReady()) return;
        roundPending = false; motionGrace = 0;
        manager.advanceRound(player);
    }

    /**
     * compiled is how far terrain is prepared past the last safe Z, e.g. prepared to 4350 from
     * 4300 gives 50; required is generationAheadDistance, lowered to the distance left to a set
     * goal, e.g. 100 for goal 5000 at 4900.
     */
    public StreamStatePayload state() {
        double localZ = manager.save.run.logicalZ(manager.save.lastSafeZ, manager.config);
        int compiled = (int) Math.max(0, manager.save.segments.preparedUntil(localZ) - localZ);
        int required = manager.save.goalDistance > 0
                ? Math.min(manager.config.generationAheadDistance(), (int) Math.max(0, manager.save.goalDistance - localZ))
                : manager.config.generationAheadDistance();
        return new StreamStatePayload(manager.save.wins, manager.save.winGoal, countdownTicks(),
                action == null ? -1 : action.ordinal(), queue.size(), boosting(), compiled, required);
    }

    /**
     * Periodic calls send only when the payload differs from the last one; immediate calls always
     * send.
     */
    public void send(class_3222 player, boolean immediate) {
        if (player == null || !ServerPlayNetworking.canSend(player, StreamStatePayload.ID)) return;
        var current = state();
        if (immediate || !current.equals(lastSent)) { ServerPlayNetworking.send(player, current); lastSent = current; }
    }

    /**
     * Tears down the active flight; resetting and motionPlayer are read before the cleanup clears
     * them, because the round handover still needs them.
     */
    private void finishAction() {
        boolean continueRound = resetting;
        class_3222 continueRoundPlayer = motionPlayer;
        lastWorkTicks = workTicks;
        if (Boolean.getBoolean("velnetro.hammerCommandSmoke") && !resetting && action != null) {
            // Smoke-test check under a system property: the reward must finish in exactly 450, 300
            // or 150 movement ticks, depending on the action, with no balance left.
            int required = action == RewardAction.RAINBOW || action == RewardAction.WARDEN ? 450
                    : action == RewardAction.GOLEM || action == RewardAction.BACK ? 300 : 150;
            if (workTicks != required || !balance.finished()) throw new AssertionError("Longer gift timing invalid: " + action + " work=" + workTicks + " remaining=" + balance.remaining());
            VelneTroChallenge.LOG.info("LONGER GIFT SERVER PASS: {}; {} blocks; {} movement-work ticks; distance preserved", action, blocks, workTicks);
        }
        if (Boolean.getBoolean("velnetro.contestServerSmoke") && !resetting && action != null) VelneTroChallenge.LOG.info("CONTEST SERVER TIMING: {}; opposed {}; {} reward-work ticks", action, balance.opposed(), workTicks);
        lastHorizontalSteps = horizontalSteps;
        if (motionPlayer != null && (Boolean.getBoolean("velnetro.networkSmoke") || Boolean.getBoolean("velnetro.smoke")))
            VelneTroChallenge.LOG.info("SMOKE REWARD TIMING: {}; {} horizontal steps; {} elapsed server ticks", resetting ? "win return" : action, horizontalSteps, manager.server.method_3780() - flightStartedAt + 1);
        // Restores the three player flags saved in beginFlight and clears fall distance after
        // dismounting.
        if (motionPlayer != null) { releaseActor(motionPlayer); motionPlayer.field_5960 = previousNoClip; motionPlayer.method_5684(previousInvulnerable); motionPlayer.method_5875(previousNoGravity); motionPlayer.field_6017 = 0; }
        motionPlayer = null; if (lease != null) lease.close(); lease = null; leaseRow = Integer.MIN_VALUE; if (actor != null) actor.method_31472(); actor = null; action = null; sender = null; resetting = false;
        positive = null; negative = null;
        // Only a finished reset hands over to the next round.
        if (continueRound) { motionGrace = 0; manager.advanceRound(continueRoundPlayer); }
    }

    /**
     * Must run before createActor: it resets the per-flight counters and saves the player's flags
     * before overriding all three with true.
     */
    private void beginFlight(class_3222 player) {
        if (player.method_5765()) player.method_5848();
        horizontalSteps = 0; workTicks = 0; sonicPulses = 0;
        flightStartedAt = manager.server.method_3780();
        motionPlayer = player;
        previousNoClip = player.field_5960; previousInvulnerable = player.method_5655(); previousNoGravity = player.method_5740();
        player.field_5960 = true; player.method_5684(true); player.method_5875(true);
    }

    /**
     * Builds the mob for a reward, using subclasses that override method_5810 to return false, and
     * sets its scale: ghasts get 2, FORWARD, WARDEN and GOLEM get ZOMBIE_SCALE, and riding mobs
     * get MOUNT_SCALE.
     */
    private class_1309 spawnActor(RewardAction reward, String sender, class_3222 player, float offset) {
        class_1309 created;
        if (reward.sheep) {
            class_1472 sheep = new class_1472(class_1299.field_6115, manager.world) { @Override public boolean method_5810() { return false; } @Nullable @Override public class_1296 method_5613(class_3218 world, class_1296 partner) { return super.method_6640(world, partner); } };
            sheep.method_5665(class_2561.method_43470(reward.rainbow ? "jeb_" : "GIFTER_NAME")); created = sheep;
        } else if (reward == RewardAction.BACK) {
            var hoglin = new class_4760(class_1299.field_21973, manager.world) { @Override public boolean method_5810() { return false; } };
            hoglin.method_26948(true); hoglin.method_5665(class_2561.method_43470("GIFTER_NAME")); created = hoglin;
        } else if (reward == RewardAction.GHAST) {
            var ghast = new class_1571(class_1299.field_6107, manager.world) { @Override public boolean method_5810() { return false; } @Override protected boolean method_23734() { return false; } };
            ghast.method_7048(true); ghast.method_5665(class_2561.method_43470(sender == null ? "GIFTER_NAME" : sender)); created = ghast;
        } else if (reward == RewardAction.GOLEM) {
            var golem = new class_1439(class_1299.field_6147, manager.world) { @Override public boolean method_5810() { return false; } };
            golem.method_5665(class_2561.method_43470(sender == null ? "GIFTER_NAME" : sender)); created = golem;
        } else if (reward == RewardAction.WARDEN) {
            // The empty mob tick keeps the warden from acting on its own.
            var warden = new class_7260(class_1299.field_38095, manager.world) { @Override public boolean method_5810() { return false; } @Override protected boolean method_23734() { return false; } @Override protected void method_5958() { } };
            warden.method_5665(class_2561.method_43470("GIFTER_NAME")); created = warden;
        } else {
            var zombie = new class_1642(class_1299.field_6051, manager.world) { @Override public boolean method_5810() { return false; } @Override protected boolean method_7216() { return false; } @Override protected boolean method_23734() { return false; } };
            zombie.method_5665(class_2561.method_43470(sender == null ? "Follower_Name" : sender)); created = zombie;
        }
        ((class_1308) created).method_5977(true); created.method_5684(true); created.method_5875(true); created.field_5960 = true;
        created.method_5996(class_5134.field_47760).method_6192(reward == RewardAction.GHAST ? 2.0 : reward == RewardAction.FORWARD || reward == RewardAction.WARDEN || reward == RewardAction.GOLEM ? ZOMBIE_SCALE : MOUNT_SCALE); created.method_18382(); created.method_5880(false); created.method_5803(true);
        // Placed at the player's position shifted by offset in Z, facing 180 for rewards whose
        // default blocks are negative.
        created.method_5808(player.method_23317(), player.method_23318(), player.method_23321() + offset, reward.blocks < 0 ? 180f : 0f, 0f);
        manager.world.method_8649(created); return created;
    }
    /**
     * The fireball's two hit handlers are empty, so it does nothing on contact; advance
     * repositions it to 1 above and 2.5 ahead of the player each tick.
     */
    private class_1674 spawnFireball(class_1309 owner, class_3222 player) {
        class SpawnedFireball extends class_1674 { SpawnedFireball(class_1299<? extends class_1674> type, class_1937 world) { super(type, world); } @Override protected void method_7488(class_239 result) { } @Override protected void method_7454(class_3966 result) { } }
        var fireball = new SpawnedFireball(class_1299.field_6066, manager.world); fireball.method_7432(owner); fireball.method_5875(true); fireball.field_5960 = true; fireball.method_5684(true); fireball.method_5803(true);
        fireball.method_5814(player.method_23317(), player.method_23318() + 1.0, player.method_23321() + 2.5); manager.world.method_8649(fireball); return fireball;
    }

    /**
     * Spawns the actor for the current action, plus a fireball for GHAST, and seats the player
     * when the action is a riding one.
     */
    private void createActor(class_3222 player) {
        actor = spawnActor(action, sender, player, actorOffset());
        if (action == RewardAction.GHAST) fireball = spawnFireball(actor, player);
        // Measures the seat height from the mob's attach point before mounting; advance uses it to
        // lift the flight height.
        if (riding()) { seatHeight = (float) (actor.method_52538(player).field_1351 - actor.method_23318()); player.method_5873(actor, true); actor.method_24201(player); }
        else seatHeight = 0f;
        face(player, reverse() ? 180f : 0f);
    }
    /**
     * Sends three names: two from the visible sender or fallbacks, and the negative side's sender
     * when an opponent is present.
     */
    private void sendNames(class_3222 player) {
        if (ServerPlayNetworking.canSend(player, RewardNamesPayload.ID)) ServerPlayNetworking.send(player, new RewardNamesPayload(sender == null ? "GIFTER_NAME" : sender, sender == null ? "Follower_Name" : sender, opponent == null || negative.sender == null ? "GIFTER_NAME" : negative.sender));
    }
    private void releaseActor(class_3222 player) {
        var position = player.method_19538();
        // Puts the player back at the position taken before dismounting, then discards the actor,
        // fireball and opponent, so the next createActor starts from an empty state.
        if (player.method_5854() == actor) { player.method_5848(); player.method_33574(position); } if (actor != null) actor.method_31472(); actor = null; seatHeight = 0; if (fireball != null) fireball.method_31472(); fireball = null; if (opponent != null) opponent.method_31472(); opponent = null; face(player, 0f);
    }
    /**
     * Sets every yaw field and levels the pitch so the entity faces the direction straight away,
     * with no turning between frames.
     */
    static void face(class_1309 entity, float yaw) { entity.method_36456(yaw); entity.method_36457(0); entity.method_5847(yaw); entity.method_5636(yaw); entity.field_5982 = yaw; entity.field_6004 = 0; entity.field_6220 = yaw; entity.field_6259 = yaw; }

    /**
     * Returns the block above the ground at x,z, or null when the column is off the strip,
     * unloaded, at the world's height limits, or unsafe to stand on.
     */
    private class_2338 landingColumn(int x, int z) {
        if (x < RunConfig.STRIP_MIN_X || x > RunConfig.STRIP_MAX_X || !manager.world.method_22340(new class_2338(x, 64, z))) return null;
        boolean groundedPush = groundedPush();
        // Grounded pushes and flights read different heightmaps, so walking and flying can pick
        // different surfaces.
        int y = manager.world.method_8624(groundedPush ? class_2902.class_2903.field_13203 : class_2902.class_2903.field_13197, x, z);
        class_2338 landing = new class_2338(x, y, z); class_2680 support = manager.world.method_8320(landing.method_10074());
        if ((groundedPush && support.method_26164(class_3481.field_15475))
                || y <= manager.world.method_31607() || y + 1 >= manager.world.method_31600()) return null;
        // Rejected when the support has an empty shape or is one of three excluded blocks, or when
        // the landing block itself has a shape or contains fluid.
        return support.method_26220(manager.world, landing.method_10074()).method_1110() || support.method_27852(class_2246.field_10092) || support.method_27852(class_2246.field_10029) || support.method_27852(class_2246.field_27879) || !manager.world.method_8320(landing).method_26220(manager.world, landing).method_1110() || !manager.world.method_8316(landing).method_15769() ? null : landing;
    }

    /**
     * Tells the client the position, speed and entity ids for the flight; ids are -1 when an
     * entity is absent.
     */
    private void sendMotion(class_3222 player, boolean ending, float speed) {
        if (!ServerPlayNetworking.canSend(player, BoostMotionPayload.ID)) return;
        ServerPlayNetworking.send(player, new BoostMotionPayload(player.method_23317(), player.method_23318(), player.method_23321(), speed, ending, actor == null ? -1 : actor.method_5628(), actor == null ? 0 : actorOffset(), 0, riding() ? (float)(actor.method_23318() - player.method_23318()) : 0, riding(), reverse(), fireball == null ? -1 : fireball.method_5628(), opponent == null ? -1 : opponent.method_5628(), opponent == null ? 0 : opponentOffset()));
        // Every motion packet restarts the 600-tick motion lock.
        motionGrace = 600;
    }
    /**
     * resetting and roundPending are cleared before finishAction, so closing never hands over to
     * the next round.
     */
    @Override public void close() { queue.clear(); resetting = false; roundPending = false; finishAction(); holdTicks = 0; lastSent = null; motionGrace = 0; }
}
