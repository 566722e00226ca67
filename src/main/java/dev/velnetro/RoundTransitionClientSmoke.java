/*
 * Drives a live client through the round-transition scenario, one step per client tick, as a
 * numbered stage machine that moves 0, 1, 9, 2, 3, 4, 6, 7, 8 and ends at 99. It connects to the
 * fixture server and sends the follower commands. It then watches the boosted follower, checks the
 * head bob, and waits for the next course to be prepared. After that it sends "finish" twice and
 * confirms that each new round restarts forward autopilot. Status polling runs on the HTTP
 * client's threads and reaches the tick thread only through the volatile nextBlocks and failure
 * fields.
 */
package dev.velnetro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1642;
import net.minecraft.class_310;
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

/**
 * Real-client regression for the round state machine.
 * It proves both transitions while the client starts in the preparing lobby,
 * controls one real local player, and performs strict no-lobby checks.
 */
final class RoundTransitionClientSmoke {
	/**
	 * State shared across ticks; ticks counts every tick since start and drives both the timeout
	 * and the 40-tick status polling.
	 */
	private static int stage, ticks, boostTicks, punchFrames, startWait;
	private static int transitions;
	private static boolean started;
	/**
	 * Written from the HTTP completion callback, so volatile keeps the tick thread seeing the
	 * latest value.
	 */
	private static volatile int nextBlocks;
	private static volatile Throwable failure;
	private static long previousRound;
	private static double origin;
	private static float health;
	private static HttpClient http;
	private static HttpRequest status;

	static void tick(class_310 client) {
		// Rethrows an error captured by the asynchronous status callback so it fails the test on
		// the tick thread.
		if (failure != null) throw new AssertionError("Round fixture status failed", failure);
		if (stage == 99) return;
		// The budget is 12000 ticks in total, counted across all stages, including ticks spent
		// waiting.
		if (++ticks > 12_000) throw new AssertionError("Round test timeout, stage=" + stage + " next=" + nextBlocks);
		if (stage == 0) {
			// Stage 0 waits until a screen is showing and method_18506 is null, then hides the
			// window and sets one sound option to 0.0 before connecting.
			if (client.method_18506() == null && client.field_1755 != null) {
				client.field_1690.field_1837 = false; GLFW.glfwHideWindow(client.method_22683().method_4490());
				client.field_1690.method_45578(class_3419.field_15250).method_41748(0.0);
				try {
					// The path is relative to the working directory; any read or parse failure
					// aborts the test as an AssertionError.
					JsonObject config = JsonParser.parseString(Files.readString(Path.of("../round-server-run/config/velnetro_stream_bridge.json"))).getAsJsonObject();
					http = HttpClient.newHttpClient();
					status = HttpRequest.newBuilder(URI.create("http://127.0.0.1:18875/status")).header("X-Run-Token", config.get("token").getAsString()).build();
				} catch (Exception e) { throw new AssertionError(e); }
				class_412.method_36877(new class_442(), client, class_639.method_2950("127.0.0.1:25588"), new class_642("Round transition fixture", "127.0.0.1:25588", class_642.class_8678.field_45611), false, null);
				stage = 1;
			}
			return;
		}
		// Stage 8 follows "run roundtest done"; a null field_1687 here means the fixture ended the
		// session, and the test passes only with exactly two transitions, at least 4 punch frames
		// and at least 100 boost ticks.
		if (stage == 8 && client.field_1687 == null) {
			// The fixture disconnects on purpose after the second transition;
			// check the collected coverage, then quit.
			if (transitions == 2 && punchFrames >= 4 && boostTicks >= 100) {
				VelneTroChallenge.LOG.info("ROUND CLIENT PASS: two direct fresh courses; autopilot automatically enabled and moved forward after both; 100-tick harmless zombie with {} punch animation frames; no preparing lobby after a win", punchFrames);
				client.method_1592(); stage = 99; return;
			}
			throw new AssertionError("Round/follower coverage missing");
		}
		// Before stage 8, any class_419 screen counts as an unexpected disconnect.
		if (client.field_1755 instanceof class_419 && stage != 8) throw new AssertionError("Round fixture disconnected");
		if (client.field_1724 == null || client.field_1687 == null) return;
		if (stage >= 2 && stage <= 7 && client.field_1687.method_27983() == RunnerLobby.WORLD) throw new AssertionError("Returned to preparing lobby after entering course");
		// Stage logic runs only in a runner world with no screen open, so startWait and boost
		// counts do not advance otherwise.
		if (!VelneTroChallenge.isRunnerWorld(client.field_1687.method_27983()) || client.field_1755 != null) return;
		// If the response lacks nextPrepared, the previous value is kept; a non-200 status or a
		// parse error is stored in failure and rethrown on the next tick.
		if (ticks % 40 == 0) http.sendAsync(status, HttpResponse.BodyHandlers.ofString()).whenComplete((r, e) -> { if (e != null) failure = e; else try { if (r.statusCode() != 200) throw new AssertionError("Status request rejected: " + r.statusCode()); JsonObject o = JsonParser.parseString(r.body()).getAsJsonObject(); if (o.has("nextPrepared")) nextBlocks = o.get("nextPrepared").getAsInt(); } catch (Exception ex) { failure = ex; } });
		if (stage == 1) {
			// The round index and health are captured here as baselines for the transition and
			// damage checks.
			client.method_1562().method_45730("run winsgoal 1"); previousRound = TerrainVisibilityClient.roundIndex();
			health = client.field_1724.method_6032();
			client.method_1562().method_45730("run roundtest follower"); stage = 9; startWait = 0;
		} else if (stage == 9) {
			// Waits 25 qualifying ticks before sending the FORWARD reward by ordinal.
			if (++startWait >= 25) { ClientPlayNetworking.send(new RewardTriggerPayload(RewardAction.FORWARD.ordinal())); stage = 2; }
		} else if (stage == 2) {
			if (BoostMotionClient.isActive()) {
				if (!started) { started = true; origin = client.field_1724.method_23321(); }
				boostTicks++;
				class_1297 actor = client.field_1687.method_8469(BoostMotionClient.actorId());
				// Counts each active tick on which the follower is a class_1642 with positive
				// field_6251.
				if (actor instanceof class_1642 zombie && zombie.field_6251 > 0.0F) punchFrames++;
				if (client.field_1724.method_6032() != health || client.field_1724.method_5765()) throw new AssertionError("Follower damaged or mounted player");
			} else if (started && !StreamRewardsClient.boosting() && !client.field_1724.field_5960) {
				// Requires between 100 and 150 boost ticks and a final z within 0.1 of 90.0.
				if (boostTicks < 100 || boostTicks > 150 || Math.abs(client.field_1724.method_23321() - 90.0) > 0.1) throw new AssertionError("Follower duration/distance wrong: ticks=" + boostTicks + " z=" + client.field_1724.method_23321());
				testHeadBob(client);
				stage = 3;
			}
		} else if (stage == 3 || stage == 6) {
			// Needs at least 1000 prepared blocks from status; nextBlocks is reset to 0 so the
			// second wait needs a fresh poll.
			if (nextBlocks < 1000) return;
			client.method_1562().method_45730("run roundtest finish"); stage = stage == 3 ? 4 : 7; startWait = 0; nextBlocks = 0;
		} else if ((stage == 4 || stage == 7) && TerrainVisibilityClient.roundIndex() != previousRound) {
			if (++startWait > 160) throw new AssertionError("Forward autopilot did not restart promptly");
			// Waits until autopilot is on and has carried the player to z 2.5 or beyond.
			if (!RunPilotClient.isEnabled() || client.field_1724.method_23321() < 2.5) return;
			// Wins must read 1 after the first transition and 2 after the second, with health
			// still at its baseline.
			if (StreamRewardsClient.currentWins() != transitions + 1 || client.field_1724.method_6032() != health) throw new AssertionError("Round state/health incorrect");
			++transitions; previousRound = TerrainVisibilityClient.roundIndex(); client.method_1562().method_45730("runpilot off");
			// The first promotion must land in NEXT_STRIP; stage 6 then repeats the prepared-block
			// wait and the finish command.
			if (transitions == 1) { if (client.field_1687.method_27983() != VelneTroChallenge.NEXT_STRIP) throw new AssertionError("First promotion did not select prebuilt course"); stage = 6; }
			else { client.method_1562().method_45730("run roundtest done"); stage = 8; }
		}
	}

	/**
	 * Builds a fresh class_591 from one baked layer, applies a 0.18 pulse and poses it with zero
	 * arguments. It requires field_3398's field_3654 to be at least 0.3 and equal to field_3394's,
	 * and the player's yaw and pitch to be unchanged.
	 */
	private static void testHeadBob(class_310 client) {
		class_591<class_742> model = new class_591<>(client.method_31974().method_32072(class_5602.field_27577), false);
		BeatBobClient.testPulse(0.18);
		float yaw = client.field_1724.method_36454(), pitch = client.field_1724.method_36455();
		model.method_17087(client.field_1724, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
		if (model.field_3398.field_3654 < 0.3F || model.field_3394.field_3654 != model.field_3398.field_3654
				|| client.field_1724.method_36454() != yaw || client.field_1724.method_36455() != pitch)
			throw new AssertionError("Music head bob did not remain cosmetic");
		VelneTroChallenge.LOG.info("HEAD BOB CLIENT PASS: native player head and hat respond to beat; player aim is unchanged");
	}

	private RoundTransitionClientSmoke() {}
}
