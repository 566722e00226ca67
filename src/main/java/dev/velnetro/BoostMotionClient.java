/*
 * Drives the boost motion on the client. Each BoostMotionPayload from the server replaces the
 * current motion. On every client tick, step moves the local player toward the payload target with
 * noClip set, clamps the distance per tick, and pins the actor, opponent and fireball entities
 * around the player. The moved position is kept in postPosition and re-applied later in the same
 * tick callback. The motion stops on disconnect, on leaving the runner world, when method_5805 is
 * false, after more than 600 steps without a payload, or when an ending motion reaches its target,
 * which also sends BoostDonePayload.
 */
package dev.velnetro;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

public final class BoostMotionClient {
    /**
     * Latest motion from the server; null means no boost, and then each accessor returns -1 or
     * false.
     */
    private static BoostMotionPayload motion;
    /**
     * Steps since the last payload arrived; each payload resets it to 0.
     */
    private static int idle;
    /**
     * The player captured at the first step of a motion, together with its noClip flag from before
     * the motion, which stop restores.
     */
    private static class_746 movingPlayer;
    private static boolean originalNoClip;
    /**
     * Position carried from one step to the next, so every step starts from where the previous one
     * ended.
     */
    private static class_243 predictedPosition;
    /**
     * Position to re-apply at the end of the current client tick; cleared after each tick.
     */
    private static class_243 postPosition;
    private static class_746 postPlayer;

    public static boolean isActive() {
        return motion != null;
    }
    /**
     * Unlike stop alone, this also drops the pending end-of-tick position.
     */
    static void finishRound() {
        stop();
        postPlayer = null;
        postPosition = null;
    }

    static int actorId() {
        return motion == null ? -1 : motion.actorId();
    }
    static int opponentId() {
        return motion == null ? -1 : motion.opponentId();
    }
    static int fireballId() {
        return motion == null ? -1 : motion.fireballId();
    }
    static boolean riding() {
        return motion != null && motion.riding();
    }
    static boolean reverse() {
        return motion != null && motion.reverse();
    }
    /**
     * Matches the actor and the opponent, not the fireball.
     */
    public static boolean isActor(class_1297 entity) {
        return motion != null &&
                (entity.method_5628() == motion.actorId() ||
                        entity.method_5628() == motion.opponentId());
    }

    /**
     * True when the block position holds the local player or any of the three motion entities;
     * false when no motion is active or the client has no world or player.
     */
    public static boolean visualAt(class_2338 pos) {
        var client = class_310.method_1551();
        if (motion == null || client.field_1687 == null || client.field_1724 == null) {
            return false;
        }
        if (client.field_1724.method_24515().equals(pos)) return true;
        for (int id : new int[]{
                motion.actorId(),
                motion.opponentId(),
                motion.fireballId()}) {
            var entity = client.field_1687.method_8469(id);
            if (entity != null && entity.method_24515().equals(pos)) {
                return true;
            }
        }
        return false;
    }

    static void init() {
        ClientPlayNetworking.registerGlobalReceiver(BoostMotionPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    motion = payload;
                    idle = 0;
                }));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> stop());
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The step is skipped while client.method_1493() is true or when there is no player or
            // world.
            if (motion != null && client.field_1724 != null &&
                    client.field_1687 != null && !client.method_1493()) {
                step(client.field_1724);
            }
            // The stored position is re-applied only if postPlayer is still the current player and
            // is in the runner world; in every case it is cleared afterwards.
            if (postPlayer == client.field_1724 &&
                    postPlayer != null &&
                    VelneTroChallenge.isRunnerWorld(
                            postPlayer.method_37908()
                                    .method_27983())) {
                // Re-apply the predicted position at the end of the
                // client tick and keep the actors and yaw in sync.
                postPlayer.method_33574(postPosition);
                if (motion != null) {
                    anchorActor(postPlayer);
                    StreamRewards.face(postPlayer, motion.reverse() ? 180.0F : 0.0F);
                }
            }
            postPlayer = null;
            postPosition = null;
        });
    }

    /**
     * Returns false when no motion is active or the motion was stopped here. The first step after
     * a motion starts captures the player and its noClip flag. Later steps reset the player to
     * predictedPosition first, so any change to its position between steps is overwritten.
     */
    public static boolean step(class_746 player) {
        if (motion == null) return false;
        if (!VelneTroChallenge.isRunnerWorld(
                player.method_37908().method_27983()) ||
                !player.method_5805() || ++idle > 600) {
            stop();
            return false;
        }

        if (movingPlayer == null) {
            movingPlayer = player;
            originalNoClip = player.field_5960;
            predictedPosition = player.method_19538();
        }

        player.method_33574(predictedPosition);
        // Keep render interpolation identical to the predicted position.
        player.field_6014 = player.field_6038 =
                predictedPosition.field_1352;
        player.field_6036 = player.field_5971 =
                predictedPosition.field_1351;
        player.field_5969 = player.field_5989 =
                predictedPosition.field_1350;
        player.field_5960 = true;
        player.field_3913.field_3905 = 0.0F;
        player.field_3913.field_3907 = 0.0F;
        player.field_3913.field_3904 = false;
        player.field_3913.field_3903 = false;
        player.method_5660(false);
        player.method_5728(false);
        class_310.method_1551().field_1705.method_1758(class_2561.method_43473(), false);

        // Each step tries to cover the whole remaining distance to the target but is clamped to ±2
        // in x, ±3 in y and ±1.5 × speed in z. Example: with speed 4 and the target 10 blocks
        // ahead in z, the step is 6; with 4 blocks left, the player lands exactly on the target.
        class_243 delta = new class_243(
                motion.x(),
                motion.y(),
                motion.z())
                .method_1020(player.method_19538());
        double limit = motion.speed() * 1.5D;
        delta = new class_243(
                class_3532.method_15350(delta.field_1352, -2.0D, 2.0D),
                class_3532.method_15350(delta.field_1351, -3.0D, 3.0D),
                class_3532.method_15350(delta.field_1350, -limit, limit));

        // Apply the clamped displacement directly while noClip is enabled.
        player.method_18799(class_243.field_1353);
        player.method_5784(class_1313.field_6308, delta);
        player.field_6017 = 0.0F;

        predictedPosition = player.method_19538();
        // Remember the moved position so it can be re-applied after the tick.
        postPlayer = player;
        postPosition = predictedPosition;
        anchorActor(player);
        // For a motion that is not riding, a mount is dropped. The position is saved and restored
        // around method_5848 so dismounting leaves the player where it was.
        if (!motion.riding() && player.method_5765()) {
            class_243 position = player.method_19538();
            player.method_5848();
            player.method_33574(position);
        }
        StreamRewards.face(player, motion.reverse() ? 180.0F : 0.0F);
        // The threshold 0.0004 is 0.02 squared; the motion ends only for payloads marked ending.
        if (motion.ending() &&
                player.method_19538().method_1028(
                        motion.x(), motion.y(), motion.z()) < 0.0004) {
            stop();
            // canSend prevents sending when the server has not registered the done payload.
            if (ClientPlayNetworking.canSend(BoostDonePayload.ID)) {
                ClientPlayNetworking.send(new BoostDonePayload());
            }
        }
        return true;
    }
    /**
     * Places the opponent at the player's x and y, offset by opponentOffset in z and facing 180.
     * The fireball goes 1 above and 2.5 ahead in z with zero velocity. The actor is offset by
     * actorSide, actorVertical and actorOffset and faces 180 when reversed or placed ahead.
     * Entities that method_8469 cannot find are skipped. The previous-position fields are set to
     * the new positions so there is no interpolated motion between ticks.
     */
    private static void anchorActor(class_746 player) {
        var opponent = player.method_37908().method_8469(motion.opponentId());
        if (opponent != null) {
            opponent.method_18382();
            opponent.method_5814(player.method_23317(), player.method_23318(),
                    player.method_23321() + motion.opponentOffset());
            opponent.field_6014 = opponent.method_23317();
            opponent.field_6036 = opponent.method_23318();
            opponent.field_5969 = opponent.method_23321();
            if (opponent instanceof class_1309 living) {
                StreamRewards.face(living, 180.0F);
            }
        }
        var fireball = player.method_37908().method_8469(motion.fireballId());
        if (fireball != null) {
            fireball.method_5814(player.method_23317(), player.method_23318() + 1.0,
                    player.method_23321() + 2.5);
            fireball.method_18799(class_243.field_1353);
            fireball.field_6014 = fireball.method_23317();
            fireball.field_6036 = fireball.method_23318();
            fireball.field_5969 = fireball.method_23321();
        }
        var actor = player.method_37908().method_8469(motion.actorId());
        if (actor != null) {
            actor.field_5960 = true;
            actor.method_18382();
            actor.method_5759(
                    player.method_23317() + motion.actorSide(),
                    player.method_23318() + motion.actorVertical(),
                    player.method_23321() + motion.actorOffset(),
                    motion.reverse() || motion.actorOffset() > 0
                            ? 180.0F : 0.0F,
                    0.0F, 0);
            actor.method_5814(player.method_23317() + motion.actorSide(),
                    player.method_23318() + motion.actorVertical(),
                    player.method_23321() + motion.actorOffset());
            actor.field_6014 = actor.method_23317();
            actor.field_6036 = actor.method_23318();
            actor.field_5969 = actor.method_23321();
            if (actor instanceof class_1309 living) {
                StreamRewards.face(living, motion.reverse() || motion.actorOffset() > 0
                        ? 180.0F : 0.0F);
            }
            // Mirror the server-side mount on the client.
            if (motion.riding() && player.method_5854() != actor) {
                player.method_5873(actor, true);
            }
        }

        // Keep the actors' render positions on their current positions.
        for (var entity : new class_1297[]{
                actor, opponent, fireball}) {
            if (entity != null) {
                entity.field_6038 = entity.method_23317();
                entity.field_5971 = entity.method_23318();
                entity.field_5989 = entity.method_23321();
            }
        }
    }

    /**
     * Restores the saved noClip flag, puts the player back at its own position after method_5848
     * and faces it to yaw 0. The player is left untouched if no step ran since the motion started.
     * postPosition is left for the end-of-tick callback to clear.
     */
    private static void stop() {
        if (movingPlayer != null) {
            class_243 position = movingPlayer.method_19538();
            movingPlayer.method_5848();
            movingPlayer.method_33574(position);
            movingPlayer.field_5960 = originalNoClip;
            movingPlayer.field_6017 = 0.0F;
            StreamRewards.face(movingPlayer, 0.0F);
        }
        movingPlayer = null;
        predictedPosition = null;
        motion = null;
    }

    private BoostMotionClient() {}
}
