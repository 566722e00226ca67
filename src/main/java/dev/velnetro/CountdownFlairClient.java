/*
 * Turns the countdown ticks and win count from StreamRewardsClient into client-side cues while
 * FollowCameraClient reports active. An end-of-tick handler converts the remaining ticks to whole
 * seconds. Each time that number changes, it restarts the pulse clock and plays a sound. When the
 * win count rises, it plays another sound and spawns a ring of particles. A HUD callback then
 * draws a scaled "WIN!" for 1.8 seconds after the last win. The handlers share the static fields,
 * and the connection handler resets them on disconnect.
 */
package dev.velnetro;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

final class CountdownFlairClient {
    private static int number;
    /**
     * A value of -1 means there is no baseline yet, so the first tick after joining only records
     * the count and never counts as a win.
     */
    private static int lastWins = -1;
    private static long pulseAt, winAt;
    static int pulses, winBursts;

    /**
     * Decays from 1 toward 0 at rate 8 per second after the number changes: about 0.37 after 0.125
     * s and about 0.018 after 0.5 s. Returns 0 while no number is shown.
     */
    static float pulse() {
        if (number == 0) return 0;
        double seconds = (System.nanoTime() - pulseAt) / 1.0e9;
        return (float) Math.exp(-seconds * 8.0);
    }

    static void init() {
        // Resetting lastWins to -1 stops a count from the previous connection being compared
        // against the next one's.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> { number = 0; lastWins = -1; winAt = 0; });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Clearing number makes pulse() return 0 and guarantees that the first active tick
            // registers a change.
            if (!FollowCameraClient.isActive()) { number = 0; return; }
            // Ceil keeps any partial second visible: 21 ticks gives 2, 20 gives 1 and 0 gives 0.
            int next = (int) Math.ceil(StreamRewardsClient.countdownTicks() / 20.0);
            if (next != number) {
                number = next;
                pulseAt = System.nanoTime();
                // A change to 0 only restarts the pulse clock and plays nothing.
                if (next > 0) {
                    pulses++;
                    // Numbers 3 and below use the first sound constant at volume 1 and the rest
                    // use 0.7. The pitch argument rises as the number falls: 10 gives 0.65, 3
                    // gives 1.035 and 1 gives 1.145.
                    client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                            next <= 3 ? class_3417.field_49924
                                      : class_3417.field_14927,
                            class_3419.field_15248, next <= 3 ? 1f : 0.7f, 0.65f + (10 - next) * 0.055f, false);
                }
            }
            int wins = StreamRewardsClient.currentWins();
            // Only an increase counts; an equal or lower count just moves the baseline.
            if (lastWins >= 0 && wins > lastWins) {
                winAt = System.nanoTime();
                winBursts++;
                client.field_1687.method_8486(client.field_1724.method_23317(), client.field_1724.method_23318(), client.field_1724.method_23321(),
                        class_3417.field_14709,
                        class_3419.field_15248, 1f, 1f, false);
                // Ring of particles around the player
                for (int i = 0; i < 40; i++) {
                    // Angles step by 2π/40, or 9 degrees. Each particle starts one unit out with
                    // horizontal speed 0.3 along its angle and upward speed 0.15.
                    double angle = i * Math.PI * 2 / 40;
                    client.field_1687.method_8406(class_2398.field_11248,
                            client.field_1724.method_23317() + Math.cos(angle), client.field_1724.method_23318() + 1,
                            client.field_1724.method_23321() + Math.sin(angle), Math.cos(angle) * 0.3, 0.15, Math.sin(angle) * 0.3);
                }
            }
            lastWins = wins;
        });

        HudRenderCallback.EVENT.register((draw, counter) -> {
            // winAt stays 0 until the first win, so nothing is drawn before then.
            if (winAt == 0 || !FollowCameraClient.isActive()) return;
            double age = (System.nanoTime() - winAt) / 1.0e9;
            if (age > 1.8) return;
            var client = class_310.method_1551();
            String text = "WIN!";
            // Width is capped to a 9:16 area of the screen height, so a 1080-high window gives
            // 607.5.
            float safeWidth = Math.min(draw.method_51421(), draw.method_51443() * 9f / 16f);
            float scale = Math.min((safeWidth - 20) / client.field_1772.method_1727(text), draw.method_51443() * 0.3f / 9f);
            var matrices = draw.method_51448();
            matrices.method_22903();
            // Centres horizontally at 42% of the height with a z of 1100.
            matrices.method_46416(draw.method_51421() / 2f, draw.method_51443() * 0.42f, 1100f);
            matrices.method_22905(scale, scale, 1f);
            // An x of minus half the unscaled width centres the text on the translated origin.
            draw.method_25303(client.field_1772, text, -client.field_1772.method_1727(text) / 2, 0, 0xFFFFE066);
            matrices.method_22909();
        });
    }

    private CountdownFlairClient() {}
}
