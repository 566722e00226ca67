/*
 * Drives a client-side head bob and sway from one shared clock. cycleAt marks the start of the
 * cycle, age() measures seconds since then, and pitchOffset and swayOffset pass that age, with
 * duration and degrees, to BopCycle.pitch. init reads preferences from a JSON config file and
 * registers three handlers. setDuration rewrites those preferences and is called by both the
 * BopPayload receiver and the runbeat client command. A per-tick handler recomputes active from
 * enabled, FollowCameraClient and client.method_1493(), so both offsets stay 0 until a tick sets
 * active.
 */
package dev.velnetro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.velnetro.core.BopCycle;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3532;

/** Client-local constant head bob while the follow camera is active. */
public final class BeatBobClient {
	private static boolean enabled = true;
	private static boolean active;
	/**
	 * Start of the current cycle in System.nanoTime units; only differences from it mean anything,
	 * because nanoTime has no fixed origin.
	 */
	private static long cycleAt = System.nanoTime();
	private static double duration = 0.6;
	private static float degrees = 24.0F;
	private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("velnetro_music.json");

	/**
	 * Backdates cycleAt so that age() reads about age seconds at once; for example, 0.3 subtracts
	 * 300,000,000 ns. Both flags are forced on, but the next client tick recomputes active.
	 */
	static void testPulse(double age) {
		active = true;
		enabled = true;
		cycleAt = System.nanoTime() - (long) (age * 1_000_000_000.0);
	}

	public static float pitchOffset() {
		return enabled && active ? BopCycle.pitch(age(), duration, degrees) : 0;
	}

	public static float swayOffset() {
		// Feeds half the age and a fixed 12-degree amplitude, so at the same duration the sway
		// moves through the cycle at half the speed of the pitch bob.
		return enabled && active ? BopCycle.pitch(age() / 2.0, duration, 12) : 0;
	}

	public static boolean active() {
		return enabled && active;
	}

	private static double age() {
		return (System.nanoTime() - cycleAt) / 1_000_000_000.0;
	}

	static double duration() {
		return duration;
	}

	private static void save() {
		try {
			Files.createDirectories(FILE.getParent());
			// Writes the same keys that init reads back, so enabled, headBobDegrees and
			// durationSeconds survive a round trip.
			Files.writeString(FILE, "{\"enabled\": " + enabled + ", \"headBobDegrees\": " + degrees + ", \"durationSeconds\": " + duration + "}\n");
		} catch (IOException exception) {
			VelneTroChallenge.LOG.warn("Head bob preferences could not be saved", exception);
		}
	}

	private static int setDuration(double seconds) {
		// Zero or negative seconds switches the bob off and keeps the old duration, so "runbeat
		// off" passes 0 and a later "runbeat on" reuses the last positive value. Positive values
		// are stored without the 0.1–60 range that init applies, and resetting cycleAt restarts
		// the bob at age 0.
		enabled = seconds > 0;
		if (enabled) duration = seconds;
		cycleAt = System.nanoTime();
		save();
		// Always returns 1, so it can serve directly as a command result.
		return 1;
	}

	public static void init() {
		try {
			if (Files.exists(FILE)) {
				JsonObject config = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
				if (config.has("enabled")) {
					enabled = config.get("enabled").getAsBoolean();
				}
				if (config.has("headBobDegrees")) {
					float value = config.get("headBobDegrees").getAsFloat();
					// Clamps degrees into 0..40, so 55 becomes 40 and -3 becomes 0; NaN or
					// infinite values keep the current value, 24 by default.
					if (Float.isFinite(value)) degrees = Math.max(0, Math.min(40, value));
				}
				if (config.has("durationSeconds")) {
					double value = config.get("durationSeconds").getAsDouble();
					// Out-of-range durations are ignored rather than clamped, so 0.05 or 90 leaves
					// the current value in place.
					if (Double.isFinite(value) && value >= 0.1 && value <= 60.0)
						duration = value;
				}
			} else {
				// When no file exists yet, writes the current defaults so the file appears.
				save();
			}
		} catch (IOException | RuntimeException exception) {
			VelneTroChallenge.LOG.warn("Using default constant head bob", exception);
		}
		ClientPlayNetworking.registerGlobalReceiver(BopPayload.ID, (payload, context) -> context.client()
				.execute(() -> setDuration(payload.duration())));
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(
				ClientCommandManager.literal("runbeat")
						.then(ClientCommandManager.literal("on").executes(context -> setDuration(duration)))
						.then(ClientCommandManager.literal("off").executes(context -> setDuration(0)))
						.then(ClientCommandManager.literal("status").executes(context -> {
							context.getSource().sendFeedback(
								class_2561.method_43470("Constant head bob " + (enabled ? duration + " seconds" : "off")));
							return 1;
						}))
		));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			active = enabled && FollowCameraClient.isActive() && !client.method_1493();
			// Body yaw is left alone while BoostMotionClient is active.
			if (active && !BoostMotionClient.isActive()) {
				// Passively center body yaw.
				client.field_1724.field_6283 = class_3532.method_17821(0.18f, client.field_1724.field_6283, 0f);
			}
		});
	}

	private BeatBobClient() {
	}
}
