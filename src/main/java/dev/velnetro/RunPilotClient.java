/*
 * Initializes the client side: it wires network and lifecycle handlers, starts the other client
 * features, and registers smoke-test tick hooks chosen by system properties. It also registers the
 * /runpilot command and a per-tick autopilot loop. Autopilot state lives in instance fields used
 * by the command handlers and tick, and the round-start payload is handed to the client thread
 * before it touches them. A round-start payload records a pending round index; tick turns on
 * forward autopilot once that round is current in a runner world and the player's chunk is loaded.
 * While enabled, tick pauses for rewards or the goal line, spots backward jumps, measures
 * progress, and moves a Baritone goal 64 blocks ahead. enable creates the BaritoneBridge, and stop
 * cancels it, restores its settings and drops it.
 */
package dev.velnetro;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_434;

import org.lwjgl.glfw.GLFW;

public final class RunPilotClient implements ClientModInitializer {
	private BaritoneBridge bridge;
	private boolean enabled;
	private int ticks;
	/**
	 * -1 means no goal is set, which makes tick choose one on its next 20-tick boundary.
	 */
	private int targetZ = -1;
	/**
	 * Used only to clamp goals; enable replaces it with TerrainVisibilityClient.courseLength().
	 */
	private int courseLength = 4096;
	/**
	 * lastZ is the previous tick's z for spotting backward jumps; progressZ is the z where
	 * progress was last counted.
	 */
	private double lastZ, progressZ;
	private int stagnantTicks;
	/**
	 * 1 drives toward higher Z and -1 toward lower Z; every progress, wrap and goal formula
	 * multiplies by it.
	 */
	private int direction = 1;
	private boolean rewardPaused;
	/**
	 * Round index that is waiting for auto-start, or -1 when nothing is pending.
	 */
	private long autoStartRound = -1;
	/**
	 * Set in onInitializeClient; isEnabled reports false until then.
	 */
	static RunPilotClient instance;
	static boolean isEnabled() { return instance != null && instance.enabled; }

	@Override
	public void onInitializeClient() {
		instance = this;
		ClientPlayNetworking.registerGlobalReceiver(RoundStartPayload.ID, (payload, context) ->
				context.client().execute(() -> { BoostMotionClient.finishRound(); autoStartRound = payload.roundIndex(); }));
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> autoStartRound = -1);
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> VelneTroChallenge.streamBridge.close());
		RunnerWaterClient.init();
		BeatBobClient.init();
		BonkClient.init();
		GiftFlairClient.init();
		CountdownFlairClient.init();
		// The chat feed is created only when none of these six smoke properties is set, and it is
		// closed when the client stops.
		if (!Boolean.getBoolean("velnetro.boostGoalClientSmoke") && !Boolean.getBoolean("velnetro.resourceSmoke") && !Boolean.getBoolean("velnetro.roundClientSmoke") && !Boolean.getBoolean("velnetro.networkClientSmoke") && !Boolean.getBoolean("velnetro.streamSmoke") && !Boolean.getBoolean("velnetro.golemClientSmoke")) { TikFinityChatClient chatFeed = new TikFinityChatClient(); ClientLifecycleEvents.CLIENT_STOPPING.register(client -> chatFeed.close()); }
		StreamRewardsClient.init();
		BoostMotionClient.init(); BoostLabelsClient.init(); DonationHudClient.init();
		if (Boolean.getBoolean("velnetro.roundClientSmoke")) ClientTickEvents.END_CLIENT_TICK.register(RoundTransitionClientSmoke::tick);
		if (Boolean.getBoolean("velnetro.polishClientSmoke")) ClientTickEvents.END_CLIENT_TICK.register(PolishClientSmoke::tick);
		if (Boolean.getBoolean("velnetro.golemClientSmoke")) ClientTickEvents.END_CLIENT_TICK.register(GolemClientSmoke::tick);
		if (Boolean.getBoolean("velnetro.boostGoalClientSmoke")) ClientTickEvents.END_CLIENT_TICK.register(BoostGoalClientSmoke::tick);
		if (Boolean.getBoolean("velnetro.streamSmoke")) ClientTickEvents.END_CLIENT_TICK.register(StreamClientSmoke::tick);
		// These three hooks exclude one another in this order of precedence; the hooks above are
		// registered independently.
		if (Boolean.getBoolean("velnetro.actorVisibilitySmoke")) ClientTickEvents.END_CLIENT_TICK.register(ActorVisibilitySmoke::tick);
		else if (Boolean.getBoolean("velnetro.contestClientSmoke")) ClientTickEvents.END_CLIENT_TICK.register(ContestClientSmoke::tick);
		else if (Boolean.getBoolean("velnetro.networkClientSmoke")) ClientTickEvents.END_CLIENT_TICK.register(StreamNetworkClientSmoke::tick);
		TerrainVisibilityClient.init();
		FollowCameraClient.init();

		// Hides the window on every tick; once a screen shows and method_18506 is null, it runs
		// the check and quits.
		if (Boolean.getBoolean("velnetro.resourceSmoke")) ClientTickEvents.END_CLIENT_TICK.register(client -> {
			GLFW.glfwHideWindow(client.method_22683().method_4490());
			if (client.method_18506() == null && client.field_1755 != null) { ResourceSafetySmoke.run(client); client.method_1592(); }
		});
		if (Boolean.getBoolean("velnetro.cameraSmoke")) ClientTickEvents.END_CLIENT_TICK.register(client -> {
			if (client.method_18506() == null && client.field_1755 != null) { CameraSmoke.run(client); client.method_1592(); }
		});
		// ClassNotFoundException is caught first because it is also a
		// ReflectiveOperationException; either way startup continues without Baritone defaults.
		try { BaritoneBridge.applyVisualDefaults(); } catch (ClassNotFoundException optional) { VelneTroChallenge.LOG.info("Optional Baritone is not installed"); }
		catch (ReflectiveOperationException | LinkageError optional) { VelneTroChallenge.LOG.warn("Could not apply Baritone visual defaults", optional); }
		if (Boolean.getBoolean("velnetro.pilotSmoke")) {
			PilotSettingsSmoke.run();
			// After the settings check runs at startup, this hook quits at the first screen.
			ClientTickEvents.END_CLIENT_TICK.register(client -> {
				GLFW.glfwHideWindow(client.method_22683().method_4490());
				if (client.method_18506() == null && client.field_1755 != null) client.method_1592();
			});
		}
		// "on" and "reverse" differ only in the direction passed to enable; a 0 result marks the
		// command as failed.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> dispatcher.register(ClientCommandManager.literal("runpilot")
				.then(ClientCommandManager.literal("on").executes(ctx -> enable(class_310.method_1551(), 1)))
				.then(ClientCommandManager.literal("reverse").executes(ctx -> enable(class_310.method_1551(), -1)))
				.then(ClientCommandManager.literal("off").executes(ctx -> { stop(class_310.method_1551()); return 1; }))
				.then(ClientCommandManager.literal("status").executes(ctx -> { ctx.getSource().sendFeedback(class_2561.method_43470(enabled ? "Baritone autopilot on; goal Z=" + targetZ : "Autopilot off. /runpilot on")); return 1; }))));
		ClientTickEvents.END_CLIENT_TICK.register(this::tick);
		// The cache is told each tick whether the current world is a runner world or the lobby.
		ClientTickEvents.END_CLIENT_TICK.register(client -> RunnerBaritoneCache
				.update(client.field_1687 != null && (VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983()) || client.field_1687.method_27983() == RunnerLobby.WORLD)));
	}

	/**
	 * Only works in a runner world. Asking again for the running direction is a no-op that returns
	 * 1, while asking for the other direction stops first. Reflective or linkage failures leave
	 * autopilot off and return 0.
	 */
	private int enable(class_310 client, int requestedDirection) {
		if (client.field_1687 == null || client.field_1724 == null || !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())) {
			message(client, "Enter the strip with /run start first."); return 0;
		}
		if (enabled && direction == requestedDirection) return 1;
		if (enabled) stop(client);
		try {
			bridge = new BaritoneBridge();
			bridge.enable();
			// Starting lastZ and progressZ at the current z keeps the first tick from reading a
			// wrap or a stall.
			enabled = true; targetZ = -1; direction = requestedDirection; lastZ = progressZ = client.field_1724.method_23321();
			stagnantTicks = 0; courseLength = TerrainVisibilityClient.courseLength();
			message(client, "Baritone autopilot " + (direction > 0 ? "forward" : "reverse") + ". /runpilot off stops it. Keep the game unpaused.");
			VelneTroChallenge.LOG.info("Baritone runner autopilot enabled at Z={}", lastZ);
			return 1;
		} catch (ReflectiveOperationException | LinkageError missing) {
			enabled = false;
			VelneTroChallenge.LOG.error("Baritone unavailable", missing);
			message(client, "Install the Minecraft 1.21.1 Fabric Baritone API jar in this instance's mods folder, then restart.");
			return 0;
		}
	}

	private void tick(class_310 client) {
		// Ready means a round is pending, that round is current in a runner world, and the chunk
		// at the player's chunk coordinates is loaded.
		boolean readyForRound = autoStartRound >= 0 && client.field_1724 != null && client.field_1687 != null
				&& VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983())
				&& TerrainVisibilityClient.roundIndex() == autoStartRound
				&& client.field_1687.method_2935().method_12123(client.field_1724.method_31476().field_9181, client.field_1724.method_31476().field_9180);
		// A class_434 screen open at that moment is closed so the start can happen.
		if (readyForRound && client.field_1755 instanceof class_434) client.method_1507(null);
		// Start the new round's autopilot only once the player's chunk is loaded.
		if (readyForRound && client.field_1755 == null) {
			// Stopping first gives the new round a fresh bridge in forward direction even if
			// reverse was running.
			if (enabled) stop(client);
			autoStartRound = -1;
			enable(client, 1);
			// Set a goal on the next tick.
			ticks = 19;
		}
		if (!enabled) return;
		// Leaving the runner world, losing the player or world, or method_5805 going false ends
		// autopilot.
		if (client.field_1724 == null || client.field_1687 == null || !VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983()) || !client.field_1724.method_5805()) { stop(client); return; }
		// Returns before ticks++, so paused time neither moves goal timing nor counts as
		// stagnation.
		if (client.method_1493()) return;
		ticks++;
		double z = client.field_1724.method_23321();
		try {
			// Because && binds tighter than ||, the goal-line check applies only when moving
			// forward with a known goal distance; bridge.cancel runs once, on the first paused
			// tick.
			if (StreamRewardsClient.boosting() || StreamRewardsClient.holdingGoal() || direction > 0 && TerrainVisibilityClient.goalDistance() > 0 && z >= TerrainVisibilityClient.goalDistance()) {
				if (!rewardPaused) bridge.cancel();
				rewardPaused = true; targetZ = -1; lastZ = progressZ = z; stagnantTicks = 0;
				return;
			}
			// ticks = 19 makes the next increment hit 20, so a new goal is set as soon as the
			// pause ends.
			if (rewardPaused) { rewardPaused = false; ticks = 19; targetZ = -1; lastZ = progressZ = z; stagnantTicks = 0; }
			// A jump of more than 32 blocks against the direction counts as a wrap: with lastZ
			// 4090 and z 5 going forward, 5 < 4058, so the goal is cleared.
			if (direction > 0 && z < lastZ - 32.0 || direction < 0 && z > lastZ + 32.0) { bridge.cancel(); targetZ = -1; progressZ = z; stagnantTicks = 0; VelneTroChallenge.LOG.info("Autopilot detected wrap; refreshing its terrain goal"); }
			lastZ = z;
			if (ticks % 600 == 0) VelneTroChallenge.LOG.info("Autopilot progress: Z={}, goal={}, {}", z, targetZ, VelneTroChallenge.manager == null ? "remote server" : VelneTroChallenge.manager.status(null));
			// Progress needs more than 0.5 blocks along the direction: in reverse with progressZ
			// 100 and z 99.4, (-0.6)(-1) = 0.6 counts.
			if ((z - progressZ) * direction > 0.5) { progressZ = z; stagnantTicks = 0; } else stagnantTicks++;
			// Reverse runs stop at z 0.75 or less, but only on lap 0.
			if (direction < 0 && z <= 0.75 && TerrainVisibilityClient.lap() == 0) { stop(client); message(client, "Reached the start of the run."); return; }
			// Renew the goal before Baritone reaches the current one.
			if (ticks % 20 == 0 && (targetZ < 0 || (z - targetZ) * direction >= -12.0)) {
				targetZ = Math.max(0, Math.min(courseLength - 1, (int) z + 64 * direction));
				// Never aim past this round's goal line.
				if (direction > 0 && TerrainVisibilityClient.goalDistance() > 0) targetZ = Math.min(targetZ, TerrainVisibilityClient.goalDistance());
				bridge.goalFront(targetZ);
			}
			// 1200 ticks without progress is the 60 seconds the message reports.
			if (stagnantTicks >= 1200) { stop(client); message(client, "Autopilot stopped after 60 seconds without progress. Use /run status and Baritone #goto 0 <Z> to investigate."); }
		} catch (ReflectiveOperationException | LinkageError error) {
			VelneTroChallenge.LOG.error("Autopilot failed", error);
			stop(client); message(client, "Autopilot error. Baritone's own #goto and #cancel commands are still available; see latest.log.");
		}
	}

	private void stop(class_310 client) {
		// Flags are cleared before the bridge calls; each call has its own catch so restore is
		// still tried when cancel fails.
		rewardPaused = false;
		enabled = false; targetZ = -1;
		if (bridge != null) {
			try { bridge.cancel(); } catch (ReflectiveOperationException error) { VelneTroChallenge.LOG.error("Failed to cancel Baritone", error); }
			try { bridge.restore(); } catch (ReflectiveOperationException error) { VelneTroChallenge.LOG.error("Failed to restore Baritone settings", error); }
			bridge = null;
		}
		message(client, "Autopilot off.");
	}

	/**
	 * Does nothing when field_1724 is null, which can happen when stop runs after the player is
	 * gone.
	 */
	private static void message(class_310 client, String text) {
		if (client.field_1724 != null) client.field_1724.method_7353(class_2561.method_43470(text), false);
	}
}
