/*
 * Runs a client self-test one step per tick as a stage counter from 0 to 6. Stage 0 checks every
 * reward keybind and a remap-and-press round trip, injects a test state, and opens Preview. Each
 * later stage waits for Preview to render five frames, saves a screenshot, then resizes the window
 * or changes the injected state before reopening Preview. After the fifth capture it clears the
 * test state, logs the check count, calls method_1592 and parks at stage 6 so later ticks do
 * nothing.
 */
package dev.velnetro;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

final class StreamClientSmoke {
    private static int stage, checks;
    private static Preview screen;

    static void tick(class_310 client) {
        if (stage >= 6) return;
        if (stage == 0) {
            if (client.method_18506() != null || client.field_1755 == null) return; // wait for a screen without an overlay
            for (RewardAction action : RewardAction.values()) {
                class_304 key = StreamRewardsClient.KEYS[action.ordinal()];
                // The GOLEM key must satisfy method_1415. Every other key must match
                // StreamRewardsClient.defaultKey for its action with scan code 0.
                check(action == RewardAction.GOLEM ? key.method_1415()
                                : key.method_1417(StreamRewardsClient.defaultKey(action), 0),
                        "existing rewards keep F7 through F12; new golem starts unbound");
                check(Arrays.asList(client.field_1690.field_1839).contains(key),
                        "reward key is registered in Minecraft controls");
            }
            class_304 key = StreamRewardsClient.KEYS[0];
            try {
                // Rebinds the first reward key and refreshes the key table with method_1426 so
                // dispatch can find it.
                key.method_1422(class_3675.method_15985(82, 0));
                class_304.method_1426();
                check(key.method_1417(82, 0),
                        "keybind accepts a custom key");
                // Dispatch the key press the way keyboard input does.
                class_304.method_1420(class_3675.method_15985(82, 0));
                // The first method_1436 must be true and the second false, so the single dispatch
                // registered exactly one press.
                check(key.method_1436() && !key.method_1436(),
                        "native input dispatch activates the remapped reward once");
            } finally {
                // The finally restores the default binding and refreshes the table even when a
                // check fails.
                key.method_1422(key.method_1429());
                class_304.method_1426();
            }
            StreamRewardsClient.testState(new StreamStatePayload(2, 10, 0, 3, 0, true, 500, 500));
            client.method_1507(screen = new Preview());
            stage = 1;
            return;
        }
        // Five rendered frames let the screen settle before capture.
        if (screen.frames < 5) return;
        // The image is closed by try-with-resources. A failed write becomes an AssertionError that
        // aborts the run.
        try (class_1011 image = class_318.method_1663(client.method_1522())) {
            // Stages 1 to 5 map in order to the five file names.
            image.method_4314(Path.of(stage == 1 ? "stream-hud-landscape.png"
                    : stage == 2 ? "stream-hud-portrait.png"
                    : stage == 3 ? "countdown-portrait-10.png"
                    : stage == 4 ? "countdown-landscape-10.png"
                    : "countdown-portrait-1.png"));
        } catch (IOException e) { throw new AssertionError(e); }
        if (stage == 5) {
            StreamRewardsClient.testState(null);
            VelneTroChallenge.LOG.info("STREAM CLIENT PASS: {} native keybind checks; portrait-safe counters without reward cards; large 10/1 countdown landscape and portrait frames captured", checks);
            client.method_1592();
            stage = 6;
        } else {
            // Stages 1 and 4 switch to 720 by 1280 and stage 3 to 1280 by 720, so each capture
            // uses the size set one stage earlier.
            if (stage == 1 || stage == 4) client.method_22683().method_36813(720, 1280);
            if (stage == 3) client.method_22683().method_36813(1280, 720);
            // Stage 2 passes 199 as the third value and stage 4 passes 1.
            if (stage == 2 || stage == 4) StreamRewardsClient.testState(new StreamStatePayload(2,
                    10, stage == 2 ? 199 : 1, -1, 0, false, 500, 500));
            client.method_1507(screen = new Preview());
            stage++;
        }
    }

    /**
     * The counter rises before the test, so a failing check is counted too.
     */
    private static void check(boolean value, String label) { checks++; if (!value) throw new AssertionError(label); }

    private static final class Preview extends class_437 {
        int frames;

        Preview() { super(class_2561.method_43470("Stream runner HUD preview")); }

        @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
            context.method_25296(0, 0, field_22789, field_22790, 0xFF1F3C53, 0xFF122331);
            // Draws a 24 by 44 rectangle centred on the screen over the two-colour fill, then the
            // HUD preview on top.
            context.method_25294(field_22789 / 2 - 12, field_22790 / 2 - 22, field_22789 / 2 + 12, field_22790 / 2 + 22, 0xFF70AEB8);
            StreamRewardsClient.preview(context, class_310.method_1551());
            frames++;
        }
    }

    private StreamClientSmoke() {}
}
