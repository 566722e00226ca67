/*
 * Tracks the server's visibility window for the runner strip on the client. A received payload
 * becomes the current window on the client thread, and both the receiver and a per-tick hook then
 * unload loaded strip chunks in rows the window marks hidden. The window also supplies the course
 * length, goal distance, round and lap, with defaults before any payload arrives. Disconnecting
 * clears the window.
 */
package dev.velnetro;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2666;
import net.minecraft.class_310;
import net.minecraft.class_631;
import net.minecraft.class_634;

/** Hides runner-strip chunks that the server's visibility window does not include. */
public final class TerrainVisibilityClient {
    /**
     * Volatile, so readers on any thread see the latest payload or null.
     */
    private static volatile TerrainVisibilityPayload window;

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(TerrainVisibilityPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                RunnerBaritoneCache.update(true);
                window = payload;
                removeStale(context.client());
            });
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            window = null;
            RunnerBaritoneCache.update(false);
        });
        // Unload hidden strip chunks every tick in case they are sent again.
        ClientTickEvents.END_CLIENT_TICK.register(TerrainVisibilityClient::removeStale);
    }

    /**
     * These defaults apply before the first payload and after a disconnect: a course length of
     * 4096 and 0 for the rest.
     */
    public static int courseLength() { return window == null ? 4096 : window.courseLength(); }
    public static int goalDistance() { return window == null ? 0 : window.goalDistance(); }
    public static long roundIndex() { return window == null ? 0 : window.roundIndex(); }
    public static long lap() { return window == null ? 0 : window.lap(); }

    /** Returns true for runner-strip chunks that are not currently visible. */
    public static boolean shouldHide(int x, int z) {
        class_310 client = class_310.method_1551();
        // With no window yet, every strip chunk at z 0 or above is hidden. The x range -4 to 3
        // matches the eight-chunk row.
        return client.field_1687 != null && VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())
                && x >= -4 && x <= 3 && z >= 0
                && (window == null || !window.visible(z));
    }

    /**
     * For each loaded chunk in a hidden row, an unload packet is handed to the local network
     * handler, so the chunk is dropped as if the server had unloaded it.
     */
    private static void removeStale(class_310 client) {
        if (window == null || client.field_1687 == null
                || !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())) return;
        class_631 chunks = client.field_1687.method_2935();
        class_634 handler = client.method_1562();
        if (handler == null) return;
        // Rows run from 0 to courseLength / 16 - 1, which is 256 rows for a course length of 4096.
        for (int z = 0; z < window.courseLength() / 16; z++) {
            if (window.visible(z)) continue;
            for (int x = -4; x <= 3; x++) {
                if (chunks.method_12123(x, z)) handler.method_11107(new class_2666(new class_1923(x, z)));
            }
        }
    }

    private TerrainVisibilityClient() {
    }
}
