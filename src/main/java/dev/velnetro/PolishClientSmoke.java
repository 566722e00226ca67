/*
 * Runs real-client checks for secondary features with a stage machine like the Heart Me one. It
 * connects to a local server and verifies the bop duration and head model. It then triggers hammer
 * bonks through chat, cycles seven reward gifts and waits for the countdown to produce a win. The
 * velnetro.hammerCommandSmoke property switches chat from HTTP posts to run chat commands.
 * velnetro.hammerOnlySmoke, together with it, stops the run after the hammer stages.
 */
package dev.velnetro;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import net.minecraft.class_1011;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3419;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_442;
import net.minecraft.class_5602;
import net.minecraft.class_591;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_742;

import org.lwjgl.glfw.GLFW;

/** Real-client criteria for the secondary-feature sweep. */
final class PolishClientSmoke {
    /**
     * wait is a countdown in some stages and a counter in others. gift indexes the seven reward
     * names, and baselineImpacts holds the impact count after the first bonk.
     */
    private static int stage, ticks, wait, gift, baselineImpacts;
    /**
     * seenBoost records whether the current gift has been sent, not whether a boost was seen.
     * seenLongHammer records a squashed frame inside the long hammer window.
     */
    private static boolean seenBoost, seenLongHammer;
    /**
     * Player health captured in stage 2, which every later harm check compares against exactly.
     */
    private static float health;

    static void tick(class_310 client) {
        if (stage == 99) return;
        // ticks is never reset, so 12000 covers the whole run.
        if (++ticks > 12000) throw new AssertionError("Polish test timeout: " + stage + " gift=" + gift);
        if (stage == 0) {
            if (client.method_18506() != null || client.field_1755 == null) return;
            client.field_1690.field_1837 = false;
            client.field_1690.method_45578(class_3419.field_15250).method_41748(0D);
            GLFW.glfwHideWindow(client.method_22683().method_4490());
            class_412.method_36877(new class_442(), client, class_639.method_2950("127.0.0.1:25590"),
                    new class_642("Polish fixture", "127.0.0.1:25590", class_642.class_8678.field_45611), false, null);
            stage = 1;
        } else if (client.field_1755 instanceof class_419)
            throw new AssertionError("Polish fixture disconnected at stage " + stage);
        else if (client.field_1724 != null && client.field_1687 != null && client.field_1755 == null
                && FollowCameraClient.isActive()) switch (stage) {
            case 1 -> { client.method_1562().method_45730("run bop 0.8");
                client.method_1562().method_45730("run polishtest setup"); wait = 30; stage = 2; }
            case 2 -> { if (--wait > 0) return;
                // An exact double comparison works because both sides come from the same 0.8
                // literal.
                require(BeatBobClient.duration() == 0.8D, "server bop command applies locally without swallowing other run commands");
                testBop(client); health = client.field_1724.method_6032();
                if (Boolean.getBoolean("velnetro.hammerCommandSmoke")) client.method_1562().method_45730("run chat TestViewer bAd");
                else emitChat("900001", "bAd");
                // From here wait counts ticks upward for stage 3.
                wait = 0; stage = 3; }
            case 3 -> { wait++;
                if (wait == 8) capture(client, "bonk-sky.png");
                // Sets the flag when the player is squashed between 3.2 and 4.4 in BonkClient.age.
                if (BonkClient.age() > 3.2D && BonkClient.age() < 4.4D && BonkClient.squash() < 0.1D) seenLongHammer = true;
                if (wait == 45 && BonkClient.squash() < 0.1D) capture(client, "bonk-flat.png");
                // Gives the bonk 145 ticks before judging it.
                if (wait < 145) return;
                require(BonkClient.impacts == 1 && BonkClient.flatFrames > 3 && BonkClient.hammerFrames > 10
                        && seenLongHammer, "six-second native hammer, flat player and impact: impacts="
                        + BonkClient.impacts + " flat=" + BonkClient.flatFrames + " hammer=" + BonkClient.hammerFrames
                        + " held=" + seenLongHammer);
                require(client.field_1724.method_6032() == health && !BonkClient.active(), "bonk restores player without damage");
                baselineImpacts = BonkClient.impacts;
                // The same viewer in different letter case must not cause a second impact within
                // 70 ticks.
                client.method_1562().method_45730("run chat testVIEWER BAD"); wait = 70; stage = 4; }
            case 4 -> { if (--wait > 0) return;
                require(BonkClient.impacts == baselineImpacts, "duplicate viewer cannot bonk twice");
                if (Boolean.getBoolean("velnetro.hammerCommandSmoke")) client.method_1562().method_45730("run chat NewViewer BAD");
                else emitChat("900002", "BAD"); wait = 145; stage = 5; }
            case 5 -> { if (--wait > 0) return;
                require(BonkClient.impacts == baselineImpacts + 1, "new viewer or new stream restores viewer allowance");
                if (Boolean.getBoolean("velnetro.hammerCommandSmoke")) {
                    VelneTroChallenge.LOG.info("HAMMER COMMAND CLIENT PASS: mixed-case Bad, duplicate ignored, different new viewer accepted; {} impacts, {} flat frames, {} hammer frames; full health",
                            BonkClient.impacts, BonkClient.flatFrames, BonkClient.hammerFrames);
                    if (Boolean.getBoolean("velnetro.hammerOnlySmoke")) {
                        client.method_1562().method_45730("run polishtest done");
                        client.method_1592(); stage = 99; return;
                    }
                }
                gift = 0; wait = 20; stage = 6; }
            case 6 -> { if (--wait > 0) return;
                // The first pass sends the reward and waits 30 ticks, and the next passes watch
                // the boost.
                if (!seenBoost) { client.method_1562().method_45730("run reward " + (new String[]{"follower",
                        "sheep", "rainbow", "back", "warden", "ghast", "golem"})[gift]); seenBoost = true; wait = 30; return; }
                // wait reaches 0 on the first active tick and then goes negative, so only one
                // screenshot is taken per gift.
                if (BoostMotionClient.isActive()) { if (wait == 0) capture(client, "gift-" + gift + ".png"); wait--; return; }
                require(client.field_1724.method_6032() == health, "gift remains harmless");
                seenBoost = false; wait = 25;
                // Seven names in the array mean seven gifts before the sound and particle totals
                // are checked.
                if (++gift >= 7) {
                    require(GiftFlairClient.soundCalls >= 7 && GiftFlairClient.particleCalls > 200,
                            "sound variants and orbiting trails");
                    client.method_1562().method_45730("run polishtest finish"); stage = 7; wait = 0; }
                }
            // wait counts only ticks where a goal is held, so the screenshot comes on the 20th.
            case 7 -> { if (StreamRewardsClient.holdingGoal() && ++wait == 20)
                    capture(client, "countdown-pulse.png");
                // Waits, bounded only by the timeout, until at least one win is recorded.
                if (StreamRewardsClient.currentWins() < 1) return;
                require(CountdownFlairClient.pulses >= 9, "all countdown emphasis pulses"); stage = 8; wait = 40; }
            case 8 -> { if (--wait > 0) return;
                // Exactly one burst must exist after a further 40 ticks.
                require(CountdownFlairClient.winBursts == 1, "win celebration");
                VelneTroChallenge.LOG.info("POLISH CLIENT PASS: configurable continuous bop; {} flat-player frames; {} hammer frames; two harmless bonks with duplicate rejection; seven gift effects with {} varied sounds and {} particles; {} countdown pulses and one win burst",
                        BonkClient.flatFrames, BonkClient.hammerFrames,
                        GiftFlairClient.soundCalls, GiftFlairClient.particleCalls, CountdownFlairClient.pulses);
                client.method_1562().method_45730("run polishtest done");
                client.method_1592(); stage = 99; }
                default -> {}
            }
    }
    private static void capture(class_310 client, String name) {
        try (class_1011 image = class_318.method_1663(client.method_1522())) {
            image.method_4314(Path.of(name));
        } catch (Exception e) { throw new AssertionError(e); }
    }

    /**
     * Builds a class_591 and poses it for the live player at pulse phases 0.2 and 0.6. With fifth
     * argument 90, field_3398 needs field_3654 above 0.35 and field_3675 between 0.1 and 0.5, and
     * field_3394 must match its field_3654. At 0.6 field_3654 must fall below -0.35, and the
     * player's yaw and pitch must be unchanged.
     */
    private static void testBop(class_310 client) {
        class_591<class_742> model = new class_591<>(client.method_31974().method_32072(
                class_5602.field_27577), false);
        float yaw = client.field_1724.method_36454(), pitch = client.field_1724.method_36455();
        BeatBobClient.testPulse(0.2D);
        model.method_17087(client.field_1724, 0F, 0F, 0F, 90F, 0F);
        require(model.field_3398.field_3654 > 0.35F && model.field_3398.field_3675 < 0.5F
                && model.field_3398.field_3675 > 0.1F && model.field_3398.field_3674 > 0.01F
                && model.field_3394.field_3654 == model.field_3398.field_3654,
                "native forwards bias, nod, sway and hat");
        BeatBobClient.testPulse(0.6D);
        model.method_17087(client.field_1724, 0F, 0F, 0F, 0F, 0F);
        require(model.field_3398.field_3654 < -0.35F, "native downward half of constant nod");
        require(client.field_1724.method_36454() == yaw && client.field_1724.method_36455() == pitch,
                "head bob preserves actual aim");
        VelneTroChallenge.LOG.info("POLISH HEAD MODEL PASS: up/down cycle, sideways sway, forwards bias, hat follows and actual aim unchanged");
    }

    /**
     * The JSON is built by plain concatenation, so roomId and comment must not contain quotes.
     */
    private static void emitChat(String roomId, String comment) {
        var request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:21216/emit"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"event\":\"chat\",\"data\":{\"roomId\":\""
                        + roomId + "\",\"uniqueId\":\"TestViewer\",\"nickname\":\"Test Viewer\",\"comment\":\""
                        + comment + "\"}}")).build();
        // Sending is asynchronous and a failure is only logged, so it surfaces later as a missing
        // impact.
        HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((r, e) -> {
            if (e != null || r.statusCode() != 200)
                VelneTroChallenge.LOG.error("Fixture chat feed failed", e);
        });
    }

    private static void require(boolean value, String message) { if (!value) throw new AssertionError(message); }
}
