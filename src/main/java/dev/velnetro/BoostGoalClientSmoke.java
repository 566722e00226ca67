/*
 * Runs a scripted client test as a stage machine, advanced by one tick() call per client tick.
 * Stage 0 connects to a local fixture server, stage 1 sends the goal boost test command for the
 * current scenario, and stage 2 waits 40 ticks and then sends gift commands. Stage 3 counts ticks
 * where the goal countdown and the boost overlap, counts mounted ticks and takes one screenshot.
 * Each scenario is checked for coverage, health and its win or cancel outcome before the next of
 * the four MODES runs. After the last one it sends done, closes the client and parks at stage 99;
 * every failure throws AssertionError.
 */
package dev.velnetro;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1011;
import net.minecraft.class_1472;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3419;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.lwjgl.glfw.GLFW;

/**
 * Client smoke test for the boost goal countdown across the rose, rainbow,
 * opposed and cancel scenarios, checking mounted overlap, health and the win count.
 */
final class BoostGoalClientSmoke {
	private static final String[] MODES = {"rose", "rainbow", "opposed", "cancel"};
	private static int stage;
	private static int ticks;
	private static int scenario;
	private static int wait;
	private static int overlap;
	private static int mounted;
	private static boolean opposed;

	static void tick(class_310 client) {
		if (stage == 99) return;
		// ticks is never reset, so the 6000-tick limit (five minutes at 20 ticks per second)
		// covers all scenarios together.
		if (++ticks > 6000) throw new AssertionError("Boost goal fixture timeout at " + stage + " / " + scenario);
		GLFW.glfwHideWindow(client.method_22683().method_4490());
		if (stage == 0) {
			// Connects only once method_18506() is null and a screen is open, after muting
			// field_15250.
			if (client.method_18506() == null && client.field_1755 != null) {
				client.field_1690.field_1837 = false;
				client.field_1690.method_45578(class_3419.field_15250).method_41748(0.0);
				class_412.method_36877(new class_442(), client, class_639.method_2950("127.0.0.1:25592"),
						new class_642("Forward boost goal fixture", "127.0.0.1:25592",
								class_642.class_8678.field_45611), false, null);
				stage = 1;
			}
			return;
		}
		if (client.field_1755 instanceof class_419) throw new AssertionError("Boost goal fixture disconnected");
		// Skips the tick while any screen is open or before the follow camera is running.
		if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null || !FollowCameraClient.isActive()) return;
		try {
			// Turns runpilot off whenever it is enabled, through the client dispatcher, before any
			// stage logic.
			if (RunPilotClient.isEnabled()) ClientCommandManager.getActiveDispatcher()
					.execute("runpilot off", (FabricClientCommandSource) client.method_1562().method_2875());
		} catch (Exception failure) {
			throw new AssertionError(failure);
		}
		if (stage == 1) {
			command(client, "run goalboosttest " + MODES[scenario]);
			wait = 40;
			mounted = 0;
			overlap = 0;
			opposed = false;
			stage = 2;
		} else if (stage == 2) {
			// Because the decrement comes first, wait=40 returns on 39 calls and proceeds on the
			// 40th.
			if (--wait > 0) return;
			client.field_1705.method_1743().method_1808(false);
			client.method_1566().method_2000();
			// Scenario 0 sends 12 Rose gifts of value 1; the others send one Finger Heart of value
			// 5, and the opposed scenario adds a Coins gift from a second viewer.
			command(client, "run gift " + (scenario == 0 ? "12 1 BOOST_VIEWER Rose" : "1 5 BOOST_VIEWER Finger Heart"));
			if (scenario == 2) command(client, "run gift 1 5 OPPOSED_VIEWER Test Coins");
			stage = 3;
		} else {
			if (StreamRewardsClient.holdingGoal() && BoostMotionClient.isActive()) {
				overlap++;
				if (client.field_1724.method_5854() instanceof class_1472) mounted++;
				if (overlap == 20) capture(client, "boost-goal-" + MODES[scenario] + ".png");
			}
			// In the cancel scenario, after 30 overlap ticks, sends one Donut gift from the
			// opposing viewer, guarded by the opposed flag.
			if (stage == 3 && scenario == 3 && overlap >= 30 && !opposed) {
				command(client, "run gift 1 30 OPPOSED_VIEWER Donut");
				opposed = true;
			}
			// Cancellation is detected once the opposing gift was sent, the goal is no longer held
			// and the player's Z is below 99.
			boolean canceled = scenario == 3 && opposed && !StreamRewardsClient.holdingGoal()
					&& client.field_1724.method_23321() < 99D;
			if (stage == 3 && (canceled || StreamRewardsClient.currentWins() == 1
					&& !BoostMotionClient.isActive() && !StreamRewardsClient.boosting())) {
				// A pass needs at least 15 overlap ticks, at least 10 mounted ticks and health of
				// exactly 20.
				if (overlap < 15 || mounted < 10 || client.field_1724.method_6032() != 20)
					throw new AssertionError("Boost goal visual/health coverage missing");
				if (canceled && StreamRewardsClient.currentWins() != 0)
					throw new AssertionError("Canceled countdown awarded a win");
				if (!canceled && (client.field_1724.method_5765() || client.field_1724.field_5960))
					throw new AssertionError("Forward win retained ghost mount");
				VelneTroChallenge.LOG.info("BOOST GOAL CLIENT PASS: {}; {} frames of countdown with active sheep; native HUD and {}",
						MODES[scenario], overlap, canceled ? "backwards cancellation" : "clean win completion");
				VelneTroChallenge.LOG.info("BOOST GOAL FINISH POSITION: Z {}; round {}; mounted {}; ghost {}",
						client.field_1724.method_23321(), TerrainVisibilityClient.roundIndex(), client.field_1724.method_5765(),
						client.field_1724.field_5960);
				// Moving to the next scenario returns to stage 1, which resets wait, mounted,
				// overlap and opposed.
				if (++scenario == MODES.length) {
					command(client, "run goalboosttest done");
					client.method_1592();
					stage = 99;
				} else stage = 1;
			}
		}
	}
	private static void command(class_310 client, String text) { client.method_1562().method_45730(text); }
	private static void capture(class_310 client, String name) {
		try (class_1011 image = class_318.method_1663(client.method_1522())) {
			image.method_4314(Path.of(name));
		} catch (Exception failure) { throw new AssertionError(failure); }
	}
}
