/*
 * Keeps a persisted follow-camera pitch and overrides client view settings while isActive() holds.
 * init() loads the pitch from a JSON file in the config directory. It then registers a tick
 * handler that forces the perspective, toggles culling and writes pending saves. Scrolling adjusts
 * the pitch and schedules a delayed save, and disconnect writes any pending one at once. The
 * user's perspective and culling values are held while overridden and restored when the condition
 * ends.
 */
package dev.velnetro;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_5498;

public final class FollowCameraClient {
    public static final float PITCH = 28f, DISTANCE = 8f, BOOST_DISTANCE = 16f;
    private static class_5498 previousPerspective;
    /**
     * Boxed so that null means nothing is stored, distinct from a stored false.
     */
    private static Boolean previousCulling;
    private static float pitch = PITCH;
    /**
     * A value of 0 means no save is pending; otherwise it holds the nanoTime after which the tick
     * handler writes the file.
     */
    private static long saveAt;
    private static final Path FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("velnetro_camera.json");

    public static float pitch() { return pitch; }

    static void adjustPitch(double wheel) {
        if (!Double.isFinite(wheel)) return;
        // Each wheel unit moves the pitch by 3, clamped to 8..75, so a pitch of 74 with wheel 1
        // becomes 75, not 77.
        pitch = (float) Math.max(8, Math.min(75, pitch + wheel * 3.0));
        // Coalesce scroll wheels and only touch the config directory after input pauses.
        saveAt = System.nanoTime() + 500_000_000L;
    }

    /** Uses the mouse wheel to tilt the follow camera while it is active; returns whether the input was consumed. */
    public static boolean scroll(long window, double wheel) {
        var client = class_310.method_1551();
        // Returns false, leaving the wheel to normal handling, when field_1755 is non-null, the
        // event is from another window, or the camera is inactive.
        if (wheel == 0 || !Double.isFinite(wheel) || client.field_1755 != null
                || window != client.method_22683().method_4490() || !isActive()) return false;
        adjustPitch(wheel);
        return true;
    }

    private static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            // Writes the float straight into JSON text; the finite, clamped pitch keeps it
            // parseable.
            Files.writeString(FILE, "{\"pitch\": " + pitch + "}\n");
        } catch (IOException e) {
            VelneTroChallenge.LOG.warn("Could not save runner camera angle: {}", e.getMessage());
        }
        // Cleared even after a failed write, so no retry happens until the next scroll.
        saveAt = 0;
    }

    public static void init() {
        try {
            // A missing file is created with the default pitch. A malformed file throws into the
            // warning and leaves the default in place.
            if (Files.exists(FILE)) {
                float loaded = JsonParser.parseString(Files.readString(FILE))
                        .getAsJsonObject().get("pitch").getAsFloat();
                if (Float.isFinite(loaded)) pitch = Math.max(8f, Math.min(75f, loaded));
            } else save();
        } catch (IOException | RuntimeException e) {
            VelneTroChallenge.LOG.warn("Using default camera angle: {}", e.getMessage());
        }
        // Writes a pending change on leaving rather than letting it wait for the timer.
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> { if (saveAt != 0) save(); });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            updatePerspective(client.field_1690, isActive());
            // Culling is overridden when the camera position's field_1350 is negative or a boost
            // is active.
            boolean outside = isActive()
                    && (client.field_1773.method_19418().method_19326().field_1350 < 0
                    || BoostMotionClient.isActive());
            // Chunk culling is switched off while the camera is outside and restored afterwards
            if (outside) {
                // Captures the user's value only on the first outside tick, so later ticks never
                // record the forced false.
                if (previousCulling == null) previousCulling = client.field_1730;
                client.field_1730 = false;
            } else if (previousCulling != null) {
                client.field_1730 = previousCulling;
                previousCulling = null;
            }
            // Checked every tick, so a save lands within a tick of 0.5 s after the last scroll.
            if (saveAt != 0 && System.nanoTime() >= saveAt) save();
        });
    }

    public static boolean isActive() {
        var client = class_310.method_1551();
        return client.field_1724 != null && client.field_1687 != null
                && VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())
                && client.method_1560() == client.field_1724 && client.field_1724.method_5805()
                && !client.field_1724.method_7325();
    }

    public static boolean follows(class_1297 entity) {
        return isActive() && entity == class_310.method_1551().field_1724;
    }

    /** Forces the rear third-person view while active and restores the previous perspective afterwards. */
    static void updatePerspective(class_315 options, boolean active) {
        if (active) {
            // Storing only when empty keeps the forced perspective from overwriting the saved one,
            // which could then never be restored.
            if (previousPerspective == null) previousPerspective = options.method_31044();
            options.method_31043(class_5498.field_26665);
        } else if (previousPerspective != null) {
            options.method_31043(previousPerspective);
            previousPerspective = null;
        }
    }

    private FollowCameraClient() {}
}
