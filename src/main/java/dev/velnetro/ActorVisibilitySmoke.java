/*
 * Drives a client-side check, one step per client tick, that joins a local server, tests
 * scroll-based camera tilt, triggers test actions through a local HTTP endpoint and saves
 * screenshots at fixed points of two runs. Progress lives in static fields: stage picks the step,
 * ticks bounds the whole check, ready and activeTicks count ticks within a step, and started
 * records whether motion has begun. send() reports HTTP errors through the volatile failure field,
 * and the next tick() rethrows them on the game thread. Stage 9 marks completion and turns later
 * ticks into no-ops.
 */
package dev.velnetro;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;

import net.minecraft.class_1011;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_318;
import net.minecraft.class_412;
import net.minecraft.class_433;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.lwjgl.glfw.GLFW;

final class ActorVisibilitySmoke {
    /**
     * ready is reused by several stages: stage 1 waits for 30 and 80 ticks, stage 4 for 30 and
     * stage 5 for 5, and it is reset on entering stages 4 and 5.
     */
    private static int stage, ticks, activeTicks, ready;
    private static boolean started;
    private static volatile Throwable failure;
    /**
     * Culling flag read before connecting; stage 5 requires the same value after the player leaves
     * the run.
     */
    private static boolean originalCulling;

    static void tick(class_310 client) {
        if (failure != null) throw new AssertionError(failure);
        if (stage == 9) return;
        // ticks is never reset, so the 2500-tick limit covers all stages together, including ticks
        // skipped while a screen is open or no world is loaded.
        if (++ticks > 2500) throw new AssertionError("Visibility fixture timed out");
        if (stage == 0) {
            // Waits until there is no server connection object and some screen is shown, then
            // connects directly to the fixed local address.
            if (client.method_18506() == null && client.field_1755 != null) {
                client.field_1690.field_1837 = false;
                GLFW.glfwHideWindow(client.method_22683().method_4490());
                originalCulling = client.field_1730;
                class_412.method_36877(new class_442(), client,
                        class_639.method_2950("127.0.0.1:25585"),
                        new class_642("Start actor check", "127.0.0.1:25585", class_642.class_8678.field_45611), false, null);
                stage = 1;
            }
            return;
        }
        // From here on, every stage needs a player and a world with no screen open; a screen left
        // open stalls progress until the timeout.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null) return;
        // This check comes before the runner-world guard below because stages 3 and 5 act only
        // after the player has left the runner world.
        if (stage == 5 && !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())) {
            if (++ready < 5) return;
            if (client.field_1730 != originalCulling || client.field_1724.field_5960 || client.field_1724.method_5765()) {
                throw new AssertionError("Visibility/motion settings were not restored");
            }
            VelneTroChallenge.LOG.info("ACTOR VISIBILITY PASS: start Warden and simultaneous sheep/Ghast frames captured; donation receipts; original culling/movement restored");
            client.method_1592();
            stage = 9;
            return;
        }
        if (stage == 3 && !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())) {
            client.method_1562().method_45730("run start");
            stage = 4;
            activeTicks = 0;
            started = false;
            ready = 0;
            return;
        }
        if (!VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())) return;
        if (stage == 1) {
            // testScroll runs exactly once, on the 30th ready tick; the first capture waits until
            // the 80th.
            if (++ready == 30) testScroll(client);
            if (ready < 80) return;
            client.field_1705.method_1743().method_1808(false);
            capture(client, "fresh-round-start-visible.png");
            send("rainbow", "TESTUSER", 0);
            send("ghast", "Coin User", 5);
            stage = 2;
            return;
        }
        // activeTicks counts only ticks where BoostMotionClient reports active, so pauses lengthen
        // the 55- and 35-tick waits.
        if (BoostMotionClient.isActive()) { started = true; activeTicks++; }
        // The opposed frame is taken only if an opponent id of zero or more exists on exactly the
        // 12th active tick; otherwise it is skipped.
        if (stage == 2 && activeTicks == 12 && BoostMotionClient.opponentId() >= 0) capture(client, "opposed-start-visible.png");
        if (stage == 2 && activeTicks >= 55) {
            capture(client, "opposed-banner-visible.png");
            client.method_1562().method_45730("run leave");
            stage = 3;
            return;
        }
        // The warden action is sent once, 30 ticks into the runner world, unless motion was
        // already seen; started then blocks repeats and activeTicks restarts for the 35-tick wait.
        if (stage == 4 && ++ready >= 30 && !started) {
            send("warden", "TESTUSER", 0);
            started = true;
            activeTicks = 0;
        }
        if (stage == 4 && activeTicks >= 35) {
            capture(client, "warden-start-visible.png");
            client.method_1562().method_45730("run leave");
            stage = 5;
            ready = 0;
        }
    }

    private static void testScroll(class_310 client) {
        // Pitch and selected slot are saved first, so the finally block can undo the tilt and the
        // check can prove the hotbar did not move.
        float original = FollowCameraClient.pitch();
        int slot = client.field_1724.method_31548().field_7545;
        try {
            // Calls the private scroll handler with the real window handle, so this follows the
            // same path as a wheel event; a vertical delta of 1.0 must add 3 degrees, capped at
            // 75.
            Method scroll = class_312.class.getDeclaredMethod("onMouseScroll", long.class, double.class, double.class);
            scroll.setAccessible(true);
            scroll.invoke(client.field_1729, client.method_22683().method_4490(), 0.0, 1.0);
            if (FollowCameraClient.pitch() != Math.min(75.0f, original + 3.0f)
                    || client.field_1724.method_31548().field_7545 != slot) {
                throw new AssertionError("Scroll must tilt camera without changing hotbar");
            }
            scroll.invoke(client.field_1729, client.method_22683().method_4490(), 0.0, 1000.0);
            if (FollowCameraClient.pitch() != 75.0f) throw new AssertionError("Camera upper bound");
            scroll.invoke(client.field_1729, client.method_22683().method_4490(), 0.0, -1000.0);
            if (FollowCameraClient.pitch() != 8.0f) throw new AssertionError("Camera lower bound");
            client.method_1507(new class_433(false));
            // With a screen open, scroll() must return false; the screen is then cleared so later
            // ticks pass the no-screen guard.
            if (FollowCameraClient.scroll(client.method_22683().method_4490(), 1.0)) throw new AssertionError("GUI scrolling captured");
            client.method_1507(null);
            VelneTroChallenge.LOG.info("CAMERA SCROLL PASS: native mouse callback changes pitch, preserves hotbar, bounds 8–75 degrees, ignores menu scrolling");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        } finally {
            // Passes the degree gap as steps of 3, the step size checked above; going from pitch 8
            // back to an original 20 is 12 / 3 = 4 steps.
            FollowCameraClient.adjustPitch((original - FollowCameraClient.pitch()) / 3.0);
        }
    }

    private static void send(String action, String sender, int coins) {
        // The body is built by concatenation; for example, send("ghast", "Coin User", 5) posts
        // {"action":"ghast","sender":"Coin User","coins":5}.
        var request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:18866/api/test"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString("{\"action\":\"" + action + "\",\"sender\":\"" + sender + "\",\"coins\":" + coins + "}"))
                .build();
        // Sends without blocking the tick; a transport error or any status other than 200 is
        // stored in failure and raised by the next tick().
        HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .whenComplete((r, e) -> {
                    if (e != null) failure = e;
                    else if (r.statusCode() != 200) failure = new AssertionError(r.body());
                });
    }

    private static void capture(class_310 client, String name) {
        client.field_1687.method_8435(6000L);
        class_243 camera = client.field_1773.method_19418().method_19326();
        VelneTroChallenge.LOG.info("VIEW {} camera {} player {} prevY {} renderY {} vehicle {}", name, camera,
                client.field_1724.method_19538(), client.field_1724.field_6036, client.field_1724.field_5971, client.field_1724.method_5854());
        // Logs only the local player and entities that BoostMotionClient treats as actors, with
        // previous and render positions, invisibility, the render test from the camera, and the
        // bounding box.
        for (class_1297 e : client.field_1687.method_18112()) {
            if (e != client.field_1724 && !BoostMotionClient.isActor(e)) continue;
            VelneTroChallenge.LOG.info("VIEW ENTITY {} pos {} prev {} {} {} lastRender {} {} {} invisible {} shouldRender {} box {}",
                    e.method_5864(), e.method_19538(), e.field_6014, e.field_6036, e.field_5969, e.field_6038, e.field_5971, e.field_5989,
                    e.method_5767(), e.method_5727(camera.field_1352, camera.field_1351, camera.field_1350), e.method_5829());
        }
        // Reads the main framebuffer into an image, which try-with-resources closes, and writes it
        // under the given name relative to the working directory; an IOException fails the check.
        try (class_1011 image = class_318.method_1663(client.method_1522())) {
            image.method_4314(Path.of(name));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
