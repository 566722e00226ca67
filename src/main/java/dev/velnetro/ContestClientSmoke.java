/*
 * Drives a scripted contest test on the client one tick at a time. It connects to a local server,
 * waits for the runner world, then posts gift events to a local HTTP test endpoint and checks the
 * runner's Z after each stage. stage is the state machine; begin records the origin Z that each
 * stage's expected distance is measured from. send completes asynchronously and reports errors
 * through failure on the next tick. Along the way it takes screenshots, checks mounted opposing
 * actors, and compares chunk hashes to show that a fresh round follows a win.
 */
package dev.velnetro;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.time.Duration;

import net.minecraft.class_1011;
import net.minecraft.class_1297;
import net.minecraft.class_1472;
import net.minecraft.class_2540;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.lwjgl.glfw.GLFW;

final class ContestClientSmoke {
    /**
     * Stage 0 connects, 1 waits for the course, 2 to 13 are gift stages, 14 waits for the win, 18
     * waits for the world to close, and 99 means finished.
     */
    private static int stage;
    private static int ticks;
    /**
     * Reaches 40 at the end of stage 1 and is never reset, so the stage 14 wait up to 80 takes 40
     * more qualifying ticks.
     */
    private static int ready;
    /**
     * Ticks with an active boost since the last begin; stages 2 and 3 use it to bound the length
     * of the hold.
     */
    private static int activeTicks;
    private static int pairChecks;
    private static int steps;
    /**
     * Receipt count taken before the 3-count gift, so that exactly one more receipt is allowed.
     */
    private static int comboNotices;
    private static long firstRound;
    private static long firstHash;
    /**
     * Z when the current stage began; the expected distances are offsets from it.
     */
    private static double origin;
    private static double lastZ;
    /**
     * Set once a boost is seen, so a stage is not judged before its gift has taken effect.
     */
    private static boolean started;
    /**
     * Limits each stage to one screenshot; cleared by begin and again when stage 14 starts.
     */
    private static boolean captured;
    /**
     * Written from the HTTP completion thread, hence volatile, and rethrown on the game thread.
     */
    private static volatile Throwable failure;

    static void tick(class_310 client) {
        if (failure != null) throw new AssertionError("Contest bridge failed", failure);
        if (stage == 99) return;
        // The limit sits after the stage 99 return, so a finished test never times out.
        if (++ticks > 20_000) throw new AssertionError("Contest timed out at stage " + stage);
        if (stage == 0) {
            // The connection starts only once method_18506 is null and field_1755 is set.
            if (client.method_18506() != null || client.field_1755 == null) return;
            client.field_1690.field_1837 = false;
            if (Boolean.getBoolean("velnetro.hiddenClientSmoke")) {
                GLFW.glfwHideWindow(client.method_22683().method_4490());
            }
            class_412.method_36877(new class_442(), client, class_639.method_2950("127.0.0.1:25585"),
                    new class_642("Gift contest test", "127.0.0.1:25585", class_642.class_8678.field_45611), false, null);
            stage = 1;
            return;
        }
        // Stage 18 ends when the world is gone; at least 300 opposing checks and 30 rendered HUD
        // frames are required before the client is stopped.
        if (stage == 18 && client.field_1687 == null) {
            if (pairChecks < 300 || DonationHudClient.renderedFrames < 30) {
                throw new AssertionError("Missing opposing visuals/receipt frames");
            }
            VelneTroChallenge.LOG.info("CONTEST CLIENT PASS: {} opposing actor/passenger checks; {} continuous steps; three-second receipts; 3x TikToks counted once; full and reduced boundary holds; signed net distances; same-direction queue; fresh round after win", pairChecks, steps);
            client.method_1592();
            stage = 99;
            return;
        }
        // A class_419 in field_1755 at any stage but 18 counts as a disconnect.
        if (client.field_1755 instanceof class_419 && stage != 18) {
            throw new AssertionError("Contest disconnected at stage " + stage);
        }
        if (client.field_1724 == null || client.field_1687 == null
                || !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())
                || client.field_1755 != null) return;
        double z = client.field_1724.method_23321();
        if (ticks % 100 == 0) VelneTroChallenge.LOG.info("CONTEST stage {}; Z {}; ticks {}; opponent {}; round {}",
                stage, z, activeTicks, BoostMotionClient.opponentId(), TerrainVisibilityClient.roundIndex());
        // On every tick in the runner world, method_8388 must still hold and method_6032 must stay
        // at or above 19.9.
        if (!client.field_1761.method_2920().method_8388() || client.field_1724.method_6032() < 19.9) {
            throw new AssertionError("Gift damaged player or changed survival mode");
        }
        if (stage == 1) {
            // Needs 40 ticks with goalDistance 1000, then stores the round index and chunk hash as
            // the baseline for the win check.
            if (TerrainVisibilityClient.goalDistance() == 1_000 && ++ready >= 40) {
                client.field_1705.method_1743().method_1808(false);
                client.method_1566().method_2000();
                firstRound = TerrainVisibilityClient.roundIndex();
                firstHash = hash(client);
                lastZ = z;
                origin = z;
                begin(2);
                send("warden", 1, 0, "Start Warden");
            }
            return;
        }
        // A jump of more than 75.1 in one tick fails as a teleport; smaller nonzero moves count as
        // steps.
        if (Math.abs(z - lastZ) > 0.001) {
            if (Math.abs(z - lastZ) > 75.1) throw new AssertionError("Contest teleported");
            steps++;
        }
        lastZ = z;
        if (BoostMotionClient.isActive()) {
            started = true;
            activeTicks++;
        }
        // While both ids resolve, the player must ride a class_1472 actor, with the rival at a
        // larger Z and yaw exactly 0.
        if (BoostMotionClient.opponentId() >= 0) {
            class_1297 actor = client.field_1687.method_8469(BoostMotionClient.actorId());
            class_1297 rival = client.field_1687.method_8469(BoostMotionClient.opponentId());
            if (actor != null && rival != null) {
                if (!(actor instanceof class_1472) || client.field_1724.method_5854() != actor
                        || rival.method_23321() <= z) {
                    throw new AssertionError("Opposing gift must keep sheep mounted with enemy ahead");
                }
                if (client.field_1724.method_36454() != 0.0f) {
                    throw new AssertionError("Opposed sheep facing unlocked");
                }
                pairChecks++;
            }
        }

        if (!captured && activeTicks >= 12 && stage == 4 && BoostMotionClient.opponentId() >= 0) {
            capture(client, "opposed-sheep-ghast.png");
            captured = true;
        }
        if (!captured && activeTicks >= 12 && stage == 6) {
            if (!DonationHudClient.lastDonation.equals("3x TikToks")) {
                throw new AssertionError("Wrong combo receipt " + DonationHudClient.lastDonation);
            }
            capture(client, "donation-three-tiktoks.png");
            captured = true;
        }
        // During both hold stages the runner must stay within 0.1 of z 0.5 and at y 200 or below.
        if (stage == 2 || stage == 3) {
            if (Math.abs(z - 0.5) > 0.1) throw new AssertionError("Start hold moved before course start");
            if (client.field_1724.method_23318() > 200.0) {
                throw new AssertionError("Start barrier launched the reward above the fixture terrain");
            }
        }
        // A stage is judged only after its boost has started and ended, with no reward boost
        // running and field_5960 false; otherwise only the stage 14 checks run.
        if (stage < 2 || stage > 13 || !started || BoostMotionClient.isActive()
                || StreamRewardsClient.boosting() || client.field_1724.field_5960) {
            if (stage == 14 && StreamRewardsClient.holdingGoal() && !captured) {
                capture(client, "contest-goal-countdown.png");
                captured = true;
            }
            // Stage 14 finishes after one counted win, a round index past the baseline and a
            // return to z 0.5; the chunk hash must then differ from the baseline.
            if (stage == 14 && StreamRewardsClient.currentWins() == 1
                    && TerrainVisibilityClient.roundIndex() > firstRound && !BoostMotionClient.isActive()
                    && !StreamRewardsClient.boosting() && Math.abs(z - 0.5) < 0.1) {
                if (++ready < 80) return;
                if (hash(client) == firstHash) throw new AssertionError("Win reused original terrain");
                capture(client, "fresh-round-after-win.png");
                client.method_1562().method_45730("run testcomplete");
                stage = 18;
            }
            return;
        }
        // Once a stage's movement is over, the player must be dismounted with yaw 0.
        if (client.field_1724.method_5765() || client.field_1724.method_36454() != 0.0f) {
            throw new AssertionError("Contest retained mount/backward facing");
        }

        // Each case checks where the previous gifts left the runner, calls begin to reset the
        // origin, and then sends the next gifts; for example, stage 4 expects origin plus 450, and
        // stage 5 measures from that new Z.
        switch (stage) {
            case 2 -> {
                if (activeTicks < 290) {
                    throw new AssertionError("Warden at zero disappeared early: " + activeTicks);
                }
                expect(z, 0.5);
                begin(3);
                send("warden", 1, 0, "Warden User");
                send("rainbow", 1, 0, "Heart User");
            }
            case 3 -> {
                // The opposing heart must cut the hold to between 140 and 285 ticks, below stage
                // 2's minimum of 290.
                if (activeTicks < 140 || activeTicks > 285) {
                    throw new AssertionError("Opposing heart did not reduce boundary hold: " + activeTicks);
                }
                expect(z, 0.5);
                begin(4);
                send("rainbow", 1, 0, "TESTUSER");
                send("ghast", 1, 5, "Coin User");
            }
            case 4 -> {
                expect(z, origin + 450.0);
                begin(5);
                send("sheep", 2, 0, "Rose User");
            }
            case 5 -> {
                expect(z, origin + 100.0);
                comboNotices = DonationHudClient.receivedCount;
                begin(6);
                send("back", 3, 0, "TESTUSER");
            }
            case 6 -> {
                expect(z, origin - 150.0);
                // The 3-count gift must add exactly one receipt, not one for each count.
                if (DonationHudClient.receivedCount != comboNotices + 1) throw new AssertionError("Combo repeated donation banner");
                begin(7);
                send("follower", 1, 0, "Follower User");
            }
            case 7 -> {
                expect(z, origin - 10.0);
                begin(8);
                send("sheep", 1, 0, "Rose User");
                send("ghast", 1, 100, "Strong Coin User");
            }
            case 8 -> {
                expect(z, 0.5);
                begin(9);
                send("rainbow", 2, 0, "Heart User");
            }
            case 9 -> {
                expect(z, 1_000.0);
                begin(12);
                send("rainbow", 1, 0, "Heart User");
                send("warden", 1, 0, "Donut User");
            }
            case 12 -> {
                expect(z, 500.0);
                begin(13);
                send("rainbow", 1, 0, "Final Heart User");
            }
            case 13 -> {
                expect(z, 1_000.0);
                // Clearing captured lets stage 14 take its countdown screenshot.
                stage = 14;
                captured = false;
            }
            default -> throw new AssertionError("Unexpected stage " + stage);
        }
    }

    /**
     * Called before send, so the origin is the Z from which the new gifts act; also clears the
     * per-stage flags and counters.
     */
    private static void begin(int next) {
        origin = class_310.method_1551().field_1724.method_23321();
        lastZ = origin;
        stage = next;
        started = false;
        captured = false;
        activeTicks = 0;
    }

    /**
     * Tolerance is 0.1 blocks, so 450.05 against 450.0 passes.
     */
    private static void expect(double actual, double expected) {
        if (Math.abs(actual - expected) > 0.1) {
            throw new AssertionError("Wrong net distance at stage " + stage + ": " + actual + " expected " + expected);
        }
    }

    /**
     * Values are joined into the JSON body without escaping, so action and sender must not contain
     * quotes or backslashes. The request does not block the tick and times out after 5 seconds; a
     * transport error or a status other than 200 is stored in failure and raised on the next tick.
     */
    private static void send(String action, int count, int coins, String sender) {
        String body = "{\"action\":\"" + action + "\",\"count\":" + count
                + ",\"coins\":" + coins + ",\"sender\":\"" + sender + "\"}";
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:18866/api/test"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .timeout(Duration.ofSeconds(5)).build();
        HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .whenComplete((response, error) -> {
                    if (error != null) failure = error;
                    else if (response.statusCode() != 200) failure = new AssertionError(response.body());
                });
    }

    // FNV-1a over the serialized sections of chunk (0, 0)
    private static long hash(class_310 client) {
        // The offset basis written as a signed long; multiplication by the 64-bit prime below
        // wraps on overflow, as the hash requires.
        long result = -3_750_763_034_362_895_579L;
        class_2540 buffer = new class_2540(Unpooled.buffer());
        try {
            // Each section of chunk (0, 0) is serialized in turn, and every byte is folded into
            // result.
            for (class_2826 section : client.field_1687.method_8497(0, 0).method_12006()) {
                buffer.method_52931();
                section.method_12257(buffer);
                while (buffer.isReadable()) {
                    result ^= buffer.readUnsignedByte();
                    result *= 1_099_511_628_211L;
                }
            }
        } finally {
            // Released in finally, so the buffer is freed even if serialization throws.
            buffer.release();
        }
        return result;
    }

    private static void capture(class_310 client, String name) {
        // Grabs the current frame and writes it to a path relative to the working directory;
        // try-with-resources closes the image, and an IOException fails the test.
        try (class_1011 image = class_318.method_1663(client.method_1522())) {
            image.method_4314(Path.of(name));
        } catch (IOException exception) {
            throw new AssertionError(exception);
        }
    }

    private ContestClientSmoke() {}
}
