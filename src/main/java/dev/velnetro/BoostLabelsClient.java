/*
 * Draws name labels over the boost actors on the client. A world-render callback runs every frame,
 * clears the anchors and, while BoostMotionClient reports an active boost, computes screen anchors
 * for the gifter, opponent and follower labels. render draws the current texts at those anchors in
 * a later 2D pass. The texts arrive in RewardNamesPayload and go back to placeholders on
 * disconnect. render also compares actorId with BoostMotionClient.actorId(), so anchors computed
 * for another actor are not drawn.
 */
package dev.velnetro;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1439;
import net.minecraft.class_1571;
import net.minecraft.class_1642;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_7260;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

final class BoostLabelsClient {
    /**
     * Screen position in pixels with the origin at the top-left corner, as produced by project.
     */
    private record Anchor(float x, float y) {}
    private static Anchor gifter;
    private static Anchor follower;
    private static Anchor opposed;
    /**
     * Id of the actor the current anchors belong to; -1 when no anchors were computed this frame.
     */
    private static int actorId = -1;
    private static String gifterText =
            "GIFTER_NAME";
    private static String followerText =
            "Follower_Name";
    private static String opponentText =
            "GIFTER_NAME";
    /**
     * These counters count the frames in which the gifter and follower labels were actually drawn.
     */
    static int gifterFrames;
    static int followerFrames;
    static String gifterName() {
        return gifterText;
    }

    private BoostLabelsClient() {}

    static void init() {
        // The update is queued onto the client thread through execute, so the three names change
        // together between frames.
        ClientPlayNetworking.registerGlobalReceiver(RewardNamesPayload.ID, (payload, context) ->
                context.client().execute(() -> {
                    gifterText = payload.gifter();
                    followerText = payload.follower();
                    opponentText = payload.opponent();
                }));
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> {
                    gifterText = "GIFTER_NAME";
                    followerText = "Follower_Name";
                    opponentText = "GIFTER_NAME";
                });
        WorldRenderEvents.LAST.register(context -> {
            // Anchors are cleared every frame, so once a boost ends or the actor is missing
            // nothing is left to draw.
            gifter = follower = opposed = null;
            actorId = -1;
            var client = class_310.method_1551();
            if (!BoostMotionClient.isActive() ||
                    client.field_1724 == null ||
                    client.field_1687 == null) return;
            var actor = client.field_1687.method_8469(
                    BoostMotionClient.actorId());
            if (actor == null) return;
            actorId = actor.method_5628();
            // The player position is interpolated by the partial tick between
            // field_6014/field_6036/field_5969 and the current position, so the label follows the
            // rendered player rather than the last tick.
            float delta = context.tickCounter().method_60637(false);
            double x = class_3532.method_16436(delta,
                    client.field_1724.field_6014,
                    client.field_1724.method_23317());
            double y = class_3532.method_16436(delta,
                    client.field_1724.field_6036,
                    client.field_1724.method_23318());
            double z = class_3532.method_16436(delta,
                    client.field_1724.field_5969,
                    client.field_1724.method_23321());
            // For actors of the classes flagged zombie or warden, the gifter label sits
            // method_17682() + 1.6 above the player; for all others it sits a fixed 3.1 above.
            boolean zombie = actor instanceof class_1642;
            boolean warden = actor instanceof class_7260 ||
                    actor instanceof class_1571 ||
                    actor instanceof class_1439;
            gifter = project(context, client, x,
                    y + (zombie || warden ?
                            actor.method_17682() + 1.6 :
                            3.1),
                    z);
            if (gifter == null && warden) {
                // Large actors may hide the label point off-screen;
                // pin the name near the top centre instead.
                gifter = new Anchor(
                        client.method_22683().method_4486() / 2F,
                        client.method_22683().method_4502() * .23F);
            }
            // The opponent label is not projected: whenever the opponent entity exists, it is
            // pinned at the horizontal centre, 46% of the way down the window.
            var defender = client.field_1687.method_8469(
                    BoostMotionClient.opponentId());
            if (defender != null) {
                opposed = new Anchor(
                        client.method_22683().method_4486() / 2F,
                        client.method_22683().method_4502() * .46F);
            }
            // The follower label uses the actor's current position without interpolation and sits
            // 0.45 above method_17682().
            if (zombie) {
                follower = project(context, client,
                        actor.method_23317(), actor.method_23318() + actor.method_17682() + .45,
                        actor.method_23321());
            }
        });
    }

    /**
     * Converts a world point to window pixels: subtract the camera position, rotate by the
     * conjugate of the camera rotation (its inverse), apply the projection matrix and divide by w.
     * Returns null for points at or behind the camera plane (w <= 0.001), or more than 20% past a
     * screen edge (|ndc| > 1.2). Example: sx = 0 and sy = 0 on a 1920x1080 window give (960, 540),
     * and sy = 1 gives y = 0 at the top.
     */
    private static Anchor project(
            WorldRenderContext context,
            class_310 client,
            double x,
            double y,
            double z) {
        class_4184 camera = context.camera();
        class_243 pos = camera.method_19326();
        Vector3f local = new Vector3f(
                (float) (x - pos.field_1352),
                (float) (y - pos.field_1351),
                (float) (z - pos.field_1350))
                .rotate(new Quaternionf(camera.method_23767())
                        .conjugate());
        Vector4f clip = new Vector4f(local, 1)
                .mul(context.projectionMatrix());
        if (clip.w <= .001F) return null;
        float sx = clip.x / clip.w;
        float sy = clip.y / clip.w;
        if (!Float.isFinite(sx) || !Float.isFinite(sy) ||
                Math.abs(sx) > 1.2 || Math.abs(sy) > 1.2) {
            return null;
        }
        return new Anchor(
                (sx + 1) * client.method_22683().method_4486() / 2F,
                (1 - sy) * client.method_22683().method_4502() / 2F);
    }

    /**
     * Draws up to three labels at scales 2, 1.5 and 1.35. Only the gifter and follower draws
     * increase their frame counters.
     */
    static void render(class_332 context,
                       class_310 client) {
        if (!BoostMotionClient.isActive() ||
                actorId != BoostMotionClient.actorId()) return;
        if (gifter != null) {
            label(context, client, gifterText, gifter, 2F,
                    0xFFFFE680);
            gifterFrames++;
        }
        if (opposed != null) {
            label(context, client, opponentText, opposed,
                    1.5F, 0xFFFF9280);
        }
        if (follower != null) {
            label(context, client, followerText, follower,
                    1.35F, 0xFFFFFFFF);
            followerFrames++;
        }
    }

    /**
     * Shrinks the label to fit a 9:16 strip, then clamps its centre so it stays on screen. Example
     * on 1920x1080: safeWidth = min(1920, 607) = 607. A 200-pixel name with wanted scale 2 gets
     * min(2, 587 / 210 ≈ 2.80) = 2, so padding = (100 + 5) × 2 = 210 and x is kept within
     * 210..1710.
     */
    private static void label(class_332 context,
                              class_310 client,
                              String text,
                              Anchor point,
                              float wantedScale,
                              int color) {
        int width = client.field_1772.method_1727(text);
        // Fit labels inside a 9:16 area of the screen.
        int safeWidth = Math.min(
                context.method_51421(),
                (int) (context.method_51443()
                        * 9F / 16F));
        float scale = Math.min(wantedScale,
                (safeWidth - 20F) / (width + 10));
        float padding = (width / 2F + 5F) * scale;
        float x = class_3532.method_15363(point.x,
                padding,
                context.method_51421() - padding);
        // y is kept at or below 19% of the height (35% while DonationHudClient is active) and at
        // least 110 pixels above the bottom.
        float y = class_3532.method_15363(point.y,
                context.method_51443() *
                        (DonationHudClient.active() ?
                                .35F : .19F),
                context.method_51443() - 110);
        var matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_46416(x, y, 600);
        matrices.method_22905(scale, scale, 1);
        // The background box extends 4 pixels past the text on each side and from -3 to 11
        // vertically around the text origin; it is scaled together with the text.
        context.method_25294(-width / 2 - 4, -3,
                width / 2 + 4, 11, 0xB0202533);
        context.method_25303(client.field_1772, text,
                -width / 2, 0, color);
        matrices.method_22909();
    }
}
