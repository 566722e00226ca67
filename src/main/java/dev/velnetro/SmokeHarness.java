/*
 * Runs an in-game integration smoke test against a live manager, world and server. The constructor
 * builds a test player on a connection that drops every packet, seeds its inventory and stats, and
 * picks a target lap from system properties. It then runs one-shot checks of the visibility
 * packet, the lobby and save expansion, plus the command, boot, water and dirt tests under
 * actionsSmoke. The caller then invokes tick once per server tick. tick either walks the goal
 * scenario through tickGoal or steps z along the course, and any failure starts a 60-tick shutdown
 * countdown before the final world and server calls.
 */
package dev.velnetro;

import com.google.gson.GsonBuilder;
import com.mojang.authlib.GameProfile;

import dev.velnetro.core.RunConfig;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1313;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1923;
import net.minecraft.class_1928;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2360;
import net.minecraft.class_2404;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_2598;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2897;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3230;
import net.minecraft.class_3244;
import net.minecraft.class_3481;
import net.minecraft.class_3965;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_7648;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8791;
import net.minecraft.class_8792;
import net.minecraft.class_9129;
import net.minecraft.class_9259;
import net.minecraft.class_9334;

/** Native Fabric integration smoke over the real command and tick lifecycle. */
public final class SmokeHarness {
	/**
	 * Shared source of save, config, world and terrain state; the tests change manager.save in
	 * place and restore it only where a finally block or a later line says so.
	 */
	private final EndlessRunManager manager;
	private final class_3222 player;
	/**
	 * Ready row count at construction, used only in the final pass log line.
	 */
	private final int initialReady;
	/**
	 * Lap the forward traversal must reach before returning or finishing; tickGoal never reads it,
	 * so its value of 0 under goalSmoke has no effect.
	 */
	private final long targetLap;
	/**
	 * Current course position in world Z, starting at the block centre 0.5; forward steps cap it
	 * just below the course length and backward steps floor it at 0.5.
	 */
	private double z = 0.5;
	/**
	 * Distance seen on the previous tick, so each tick can assert that the run distance never
	 * shrinks.
	 */
	private double lastDistance;
	private int ticks;
	private int assertions;
	/**
	 * Once true, tick returns at once; it is set when the settling countdown reaches zero.
	 */
	private boolean done;
	/**
	 * Switches stepping from forward to backward, both in the lap traversal and in the goal route.
	 */
	private boolean returning;
	/**
	 * Baseline terrain hash, null until the reward tests finish, then compared with a second hash
	 * after the round trip.
	 */
	private Long goalSignature;
	/**
	 * Ticks left before the final world and server calls; a nonzero value makes tick do nothing
	 * but count down.
	 */
	private int settling;
	/**
	 * Set by the catch in tick so the final pass log is skipped after a failure.
	 */
	private boolean failed;
	/**
	 * Reward step being awaited: 0 before setup, 1 to 5 for the five rewards in turn.
	 */
	private int rewardStage;
	/**
	 * Ticks spent in testStreamRewards; passing 2200 fails the run with the current stage and
	 * position.
	 */
	private int rewardTicks;
	private boolean rewardsTested;
	/**
	 * Set when the goal startup checks run, after which tickGoal no longer waits for the initial
	 * generation window.
	 */
	private boolean startupReported;
	/**
	 * Z where the current reward began, used to check the exact push length once it ends.
	 */
	private double rewardStart;
	private double rewardPrevious;
	/**
	 * Construction time in nanoseconds, used to report how long the startup buffer took to become
	 * ready.
	 */
	private final long began = System.nanoTime();
	/**
	 * Chunk positions ticketed for the goal route and their load futures; beginShutdown releases
	 * each ticket with the same arguments used to add it.
	 */
	private final List<class_1923> goalTickets = new ArrayList<>();
	private final List<CompletableFuture<?>> goalLoads = new ArrayList<>();
	/**
	 * Ticket type keyed by chunk position, ordered by the long packed from each position.
	 */
	private static final class_3230<class_1923> GOAL_TICKET = class_3230.method_14291(
			"velnetro_goal_test", Comparator.comparingLong(class_1923::method_8324));
	/**
	 * Counters gathered while walking forward and checked before the run finishes; minHeight
	 * starts at 320 and maxHeight at -64 so the first sampled standing height replaces both.
	 */
	private long trees;
	private long ores;
	private long caves;
	private long water;
	private int minHeight = 320;
	private int maxHeight = -64;
	/**
	 * Biome ids seen along the course; a set, so repeated biomes are logged once.
	 */
	private final Set<String> biomes = new HashSet<>();

	public SmokeHarness(EndlessRunManager manager) {
		this.manager = manager;
		// Captured before any test changes the segments, so it reflects the save as loaded.
		this.initialReady = manager.save.segments.readyCount();
		// goalSmoke takes precedence, then traversalSmoke, then actionsSmoke; otherwise the target
		// is the current lap plus 1 under fullSmoke or plus 6 without it, so a save on lap 2 gives
		// 8.
		this.targetLap = Boolean.getBoolean("velnetro.goalSmoke") ? 0
				: Boolean.getBoolean("velnetro.traversalSmoke") ? 6
						: Boolean.getBoolean("velnetro.actionsSmoke") ? 1
						: manager.save.run.lap() + (Boolean.getBoolean("velnetro.fullSmoke") ? 1 : 6);
		// A random UUID keeps the test player from matching any stored profile.
		this.player = new class_3222(manager.server, manager.world,
				new GameProfile(UUID.randomUUID(), "RunnerTest"), class_8791.method_53821());
		// Connection whose three send overrides discard every packet, so the player works with no
		// client attached; channelRead0 passes incoming packets on to method_10770 of the
		// superclass.
		class_2535 sink = new class_2535(class_2598.field_11941) {
			@Override public void method_10743(class_2596<?> packet) { }
			@Override public void method_10752(class_2596<?> packet, class_7648 callbacks) { }
			@Override public void method_52906(class_2596<?> packet, class_7648 callbacks, boolean flush) { }
			@Override protected void channelRead0(ChannelHandlerContext channelHandlerContext,
					Object packet) throws Exception { super.method_10770(channelHandlerContext, (class_2596<?>) packet); }
		};
		player.field_13987 = new class_3244(
				manager.server, sink, player, class_8792.method_53824(player.method_7334(), false));
		// Seven items in slot 0 and the values 17, 14 and 9, plus the long-lived effect, are the
		// reference values that the start, wrap, restart and restock checks compare against later.
		player.method_31548().method_5447(0, new class_1799(class_1802.field_8477, 7));
		player.method_6033(17.0f);
		player.method_7344().method_7580(14);
		player.field_7520 = 9;
		player.method_6092(new class_1293(class_1294.field_5904, 100_000, 0));
		// Traversal and goal runs make the test player the save owner; only goal runs set a goal,
		// of 1000 blocks.
		if (Boolean.getBoolean("velnetro.traversalSmoke") || Boolean.getBoolean("velnetro.goalSmoke")) {
			manager.save.owner = player.method_5667();
			manager.save.goalDistance = Boolean.getBoolean("velnetro.goalSmoke") ? 1000 : 0;
			// Warm streaming resets lap and distance directly instead of calling restart, so rows
			// already installed stay ready; that is also why tickGoal skips its fresh startup row
			// count under this flag.
			if (Boolean.getBoolean("velnetro.warmStreamSmoke")) {
				manager.save.participating = true;
				manager.save.run.restore(0, 0);
				manager.save.lastSafeZ = 0.5;
			} else manager.restart(player);
			// Every run that set an owner starts the player at X 0.5, Y 80, Z 0.5 in the run
			// world.
			player.method_14251(manager.world, 0.5, 80, 0.5, 0, 0);
		}
		// These checks run before the first tick; an AssertionError here escapes the constructor
		// instead of reaching the catch in tick.
		testTerrainWindowPacket();
		testVoidLobby();
		testExpandedSave();
		if (Boolean.getBoolean("velnetro.actionsSmoke")) testCommandsAndBoots();
		VelneTroChallenge.LOG.info("SMOKE: testing real world generation; course {}, prepared ahead {}, target lap {}",
				manager.config.courseLength(), manager.config.generationAheadDistance(), targetLap);
	}

	/**
	 * Verifies that the lobby world holds its bedrock block at RunnerLobby.BEDROCK and that the 5
	 * by 5 columns around the origin are empty at seven sampled heights; under voidSmoke it checks
	 * the same layout, its generator and a game rule of 0 in the other world.
	 */
	private void testVoidLobby() {
		class_3218 lobby = manager.server.method_3847(RunnerLobby.WORLD);
		check(lobby.method_8320(RunnerLobby.BEDROCK).method_27852(class_2246.field_9987), "void lobby has its single bedrock spawn block");
		for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
			// Sampled heights span the bottom, the area around the bedrock at Y 64, and the top;
			// only these layers are checked, not whole columns.
			for (int y : new int[]{-64, 0, 63, 64, 65, 100, 319}) {
				class_2338 pos = new class_2338(x, y, z);
				check(pos.equals(RunnerLobby.BEDROCK) || lobby.method_8320(pos).method_26215(), "void lobby surrounding columns are empty");
			}
		}
		VelneTroChallenge.LOG.info("SMOKE LOBBY PASS: single bedrock at 0,64,0; empty surrounding columns; native flat void dimension");
		if (Boolean.getBoolean("velnetro.voidSmoke")) {
			class_3218 overworld = manager.server.method_30002();
			// Passes only when that world's generator is a class_2897 whose layer list is empty.
			check(overworld.method_14178().method_12129() instanceof class_2897 flat
					&& flat.method_28545().method_14327().isEmpty(), "new normal preset uses the empty flat Overworld");
			check(overworld.method_8320(RunnerLobby.BEDROCK).method_27852(class_2246.field_9987), "new void Overworld has bedrock spawn");
			check(overworld.method_8450().method_8356(class_1928.field_19403) == 0, "one-block spawn disables random spawn offset");
			for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) for (int y : new int[]{-64, 0, 63, 64, 65, 100, 319}) {
				class_2338 pos = new class_2338(x, y, z);
				check(pos.equals(RunnerLobby.BEDROCK) || overworld.method_8320(pos).method_26215(), "new void spawn has no surrounding terrain");
			}
			VelneTroChallenge.LOG.info("SMOKE VOID SPAWN PASS: normal world preset is empty flat; one bedrock; spawn radius zero; surrounding columns empty");
		}
	}

	/**
	 * Encodes a payload with one row per segment and decodes it back through the same buffer. Row
	 * 0 holds the array length, row 1 holds 1 and every other row holds -1. The decoded mask must
	 * show row 0 but hide rows 1 and 2, show both out-of-range ends -1 and rows.length, and keep
	 * the row values and course length unchanged.
	 */
	private void testTerrainWindowPacket() {
		long[] rows = new long[manager.config.segmentCount()];
		Arrays.fill(rows, -1);
		rows[0] = rows.length;
		rows[1] = 1;
		TerrainVisibilityPayload input = new TerrainVisibilityPayload(manager.config.courseLength(), 0, 1, rows);
		// The buffer carries the world's registry access for the codec and is released in the
		// finally block even when a check throws.
		class_9129 buffer = new class_9129(
				Unpooled.buffer(), manager.world.method_30349());
		try {
			TerrainVisibilityPayload.CODEC.encode(buffer, input);
			TerrainVisibilityPayload decoded = TerrainVisibilityPayload.CODEC.decode(buffer);
			check(decoded.visible(0) && !decoded.visible(1) && !decoded.visible(2), "client mask rejects old lap and incomplete rows");
			check(decoded.visible(-1) && decoded.visible(rows.length), "end barriers remain available");
			check(Arrays.equals(rows, decoded.generations()) && decoded.courseLength() == manager.config.courseLength(),
					"network round trip retains full generation identities");
			VelneTroChallenge.LOG.info("SMOKE VISIBILITY PASS: generation-mask packet round trip; stale and incomplete rows rejected");
		} finally { buffer.release(); }
	}

	/**
	 * Writes a save built under a smaller config to NBT and reads it back under RunConfig.DEFAULT,
	 * then repeats with a different goal and position, and finally reads the expanded save once
	 * more. The expected values are the ones asserted: goal 1000 reads back as 10000, rows 0 and 1
	 * stay ready while 255 does not, and lap 2 at distance 9000 with goal 1500 comes back on lap 0
	 * with lastSafeZ 8292.5, distance 9000 and no ready rows.
	 */
	private void testExpandedSave() {
		RunSave old = new RunSave(new RunConfig(4096, 2048, 1024, 16, 40, 16000, 6));
		old.goalDistance = 1000;
		old.owner = player.method_5667();
		old.wins = 3;
		old.winGoal = 12;
		old.lastSafeZ = 140.5;
		old.run.restore(0, 140.5);
		old.returnX = 9;
		old.returnY = 80;
		old.returnZ = 20;
		old.segments.finish(0);
		old.segments.finish(1);
		old.segments.finish(255);
		// method_75 writes into a new compound using the world's registry access, the same call
		// used for every round trip in this file.
		class_2487 nbt = old.method_75(new class_2487(), manager.world.method_30349());
		RunSave expanded = RunSave.read(nbt, RunConfig.DEFAULT);
		check(expanded.goalDistance == 10000 && expanded.config.maxGoal() == 10000, "expanded default supports a ten-thousand-block goal");
		check(expanded.segments.isReady(0) && expanded.segments.isReady(1) && !expanded.segments.isReady(255),
				"expansion retains completed rows and rebuilds the old cut lining");
		check(expanded.owner.equals(old.owner) && expanded.wins == 3 && expanded.winGoal == 12
				&& expanded.lastSafeZ == 140.5 && expanded.run.distance() == 140.5, "expansion preserves runner, position, distance and wins");
		check(expanded.returnX == 9 && expanded.returnY == 80 && expanded.returnZ == 20,
				"expansion retains original world return location");
		old.goalDistance = 1500;
		old.run.restore(2, 9000);
		old.lastSafeZ = 100.5;
		expanded = RunSave.read(old.method_75(new class_2487(), manager.world.method_30349()), RunConfig.DEFAULT);
		check(expanded.goalDistance == 1500 && expanded.run.lap() == 0
				&& expanded.lastSafeZ == 8292.5 && expanded.run.distance() == 9000,
				"custom goals and logical position survive a course expansion");
		check(expanded.segments.readyCount() == 0, "old endless coordinates rebuild before re-entry");
		// A third read of the already expanded save checks that the remapped values are stable
		// rather than remapped again.
		RunSave restored = RunSave.read(expanded.method_75(new class_2487(), manager.world.method_30349()), RunConfig.DEFAULT);
		check(restored.lastSafeZ == 8292.5 && restored.wins == 3, "expanded native NBT reopens correctly");
		VelneTroChallenge.LOG.info("SMOKE EXPANSION PASS: ten-thousand-block default; saved rows/score/wins/return location preserved; custom goal retained; old endless coordinates remapped");
	}

	/**
	 * Runs start, appearance edits, a Frost Walker trial, the water and dirt tests and restart in
	 * that order, all on the shared test player. The run is first set to lap 2 at twice the course
	 * length plus 20, so start must keep that score rather than reset it. At the end the player is
	 * moved back to X 0.5, Y 80, Z 0.5 in the run world for the ticking phase.
	 */
	private void testCommandsAndBoots() {
		class_6880.class_6883<class_1887> frost = player.method_56673().method_30530(class_7924.field_41265).method_40290(class_1893.field_9122);
		class_6880.class_6883<class_1887> feather = player.method_56673().method_30530(class_7924.field_41265).method_40290(class_1893.field_9129);
		class_1304 feet = class_1304.field_6166;
		// Puts a plain item in the feet slot first, so the checks below can see that start moves
		// it into the inventory instead of losing it.
		player.method_5673(feet, new class_1799(class_1802.field_8285));
		manager.save.owner = player.method_5667();
		manager.save.participating = true;
		manager.save.run.restore(2, manager.config.courseLength() * 2 + 20);
		check(manager.start(player) == 1, "start during an active run succeeds without resetting");
		check(manager.save.run.lap() == 2 && manager.save.run.distance() == manager.config.courseLength() * 2 + 20,
				"active start retains score");
		check(class_1890.method_8225(frost, player.method_6118(feet)) == 2, "Frost Walker II equipped");
		check(class_1890.method_8225(feather, player.method_6118(feet)) == 4,
				"Feather Falling IV equipped alongside Frost Walker II");
		// Passes only when method_8219 returns exactly 12.0 for this player and damage source.
		check(class_1890.method_8219(manager.world, player, player.method_48923().method_48827()) == 12.0f,
				"Feather Falling IV applies vanilla fall protection");
		check(player.method_6118(feet).method_31574(class_1802.field_8370), "default boots can be dyed");
		check(player.method_31548().method_7379(new class_1799(class_1802.field_8285)), "previous boots preserved in inventory");
		check(player.method_31548().method_5438(0).method_31574(class_1802.field_8831) && player.method_31548().method_5438(0).method_7947() == 64,
				"first hotbar slot receives dirt");
		check(player.method_31548().method_18861(class_1802.field_8477) == 7, "previous first-slot items preserved");
		// Non-empty slots are counted before and after a second start; equal counts show the
		// repeated start added no second pair of boots.
		int used = 0;
		for (int i = 0; i < player.method_31548().method_5439(); i++) if (!player.method_31548().method_5438(i).method_7960()) used++;
		manager.start(player);
		int again = 0;
		for (int i = 0; i < player.method_31548().method_5439(); i++) if (!player.method_31548().method_5438(i).method_7960()) again++;
		check(used == again, "repeated starts do not duplicate boots");
		// The boot look on disk is loaded first and written back in the finally block, so the live
		// color and name edits never stay in the config; a write failure becomes an
		// AssertionError.
		RunnerBoots.Look original = RunnerBoots.load();
		try {
			check(RunnerBoots.appearance(player, "color", "#FF7A33") == 1, "live boot color update");
			// The dyed color component must equal the hex value passed to appearance just above.
			check(player.method_6118(feet).method_57824(class_9334.field_49644).comp_2384() == 0xFF7A33, "requested color applied");
			check(RunnerBoots.appearance(player, "name", "Runner Test Boots") == 1, "live boot name update");
			check(player.method_6118(feet).method_7964().getString().equals("Runner Test Boots"), "requested name applied");
			check(class_1890.method_8225(feather, player.method_6118(feet)) == 4, "appearance updates retain Feather Falling IV");
			// A malformed color must return 0 instead of throwing.
			check(RunnerBoots.appearance(player, "color", "wrong-color") == 0, "invalid appearance rejected without crashing");
		} finally {
			try { Files.writeString(FabricLoader.getInstance().getConfigDir().resolve("velnetro_boots.json"),
					new GsonBuilder().setPrettyPrinting().create().toJson(original)); }
			catch (IOException e) { throw new AssertionError(e); }
			RunnerBoots.equip(player);
		}
		// The vanilla Frost Walker trial runs in the other world. The two loaded chunks cover X 12
		// to 16 at Z 8 to 12, and a 5 by 5 by 3 box is snapshotted, filled with water on layer 250
		// and air above. After method_60111 at least one snapshotted block must have turned into
		// field_10110, and every block is put back afterwards.
		class_3218 frostWorld = manager.server.method_30002();
		player.method_14251(frostWorld, 14.5, 251, 10.5, 0, 0);
		frostWorld.method_8497(0, 0);
		frostWorld.method_8497(1, 0);
		Map<class_2338, class_2680> snapshot = new HashMap<>();
		for (int x = 12; x <= 16; x++) for (int z = 8; z <= 12; z++) for (int y = 250; y <= 252; y++) {
			class_2338 pos = new class_2338(x, y, z);
			snapshot.put(pos, frostWorld.method_8320(pos));
			frostWorld.method_8652(pos, y == 250 ? class_2246.field_10382.method_9564() : class_2246.field_10124.method_9564(), 18);
		}
		player.method_5808(14.5, 251, 10.5, 0, 0);
		player.method_24830(true);
		class_1890.method_60111(frostWorld, player);
		// Counts only positions inside the snapshot, so ice elsewhere does not affect the result.
		long frozen = snapshot.keySet().stream().filter(pos -> frostWorld.method_8320(pos).method_27852(class_2246.field_10110)).count();
		check(frozen > 0, "vanilla Frost Walker actually freezes water");
		class_1890.method_60135(player);
		snapshot.forEach((pos, state) -> frostWorld.method_8652(pos, state, 18));
		player.method_14251(manager.world, 14.5, 251, 10.5, 0, 0);
		testSolidWater();
		testDirtPlacement();
		// Restart from inside a run must reset lap, distance and position, drop every ready row
		// and move the player to the lobby world while keeping inventory, stats and both
		// enchantments.
		check(manager.restart(player) == 1, "restart works inside an active course");
		check(manager.save.run.lap() == 0 && manager.save.run.distance() == 0 && manager.save.lastSafeZ == 0.5, "fresh restart resets distance lap and position");
		check(manager.save.segments.readyCount() == 0, "fresh restart invalidates previous terrain rows");
		check(player.method_51469().method_27983() == RunnerLobby.WORLD, "restart waits in the one-block void lobby");
		check(player.method_31548().method_18861(class_1802.field_8477) == 7 && player.method_6032() == 17 && player.field_7520 == 9, "restart retains player inventory and stats");
		check(class_1890.method_8225(frost, player.method_6118(feet)) == 2, "restart retains Frost Walker II");
		check(class_1890.method_8225(feather, player.method_6118(feet)) == 4, "restart retains Feather Falling IV");
		player.method_14251(manager.world, 0.5, 80, 0.5, 0, 0);
		VelneTroChallenge.LOG.info("SMOKE ACTIONS PASS: restart from inside run; idempotent start; previous boots preserved; Frost Walker II + Feather Falling IV; color/name edits; {} water blocks frozen", frozen);
	}

	/**
	 * Exercises runner water in the run world: conversion on placement, support for a player
	 * without boots, the world-tick freeze, the radius, height and cover rules, thawing, and the
	 * upgrade of chunks on load. The snapshot and the boot copy are restored in the finally block
	 * whatever fails. The count of checks made here is logged as the difference from before.
	 */
	private void testSolidWater() {
		int before = assertions;
		class_1304 feet = class_1304.field_6166;
		class_1799 boots = player.method_6118(feet).method_7972();
		Map<class_2338, class_2680> snapshot = new HashMap<>();
		// These four chunks cover X 0 to 31 and Z 0 to 31, which holds the whole X 12 to 16, Z 8
		// to 31 test box.
		manager.world.method_8497(0, 0);
		manager.world.method_8497(0, 1);
		manager.world.method_8497(1, 0);
		manager.world.method_8497(1, 1);
		try {
			// Layer 250 gets water at level z mod 16, so Z 16 places a level-0 block and the other
			// rows place levels 1 to 15; every one must come back as RunnerWater.BLOCK with an
			// empty fluid state.
			for (int x = 12; x <= 16; x++) for (int z = 8; z <= 31; z++) for (int y = 250; y <= 253; y++) {
				class_2338 pos = new class_2338(x, y, z);
				snapshot.put(pos, manager.world.method_8320(pos));
				manager.world.method_8652(pos, y == 250
						? class_2246.field_10382.method_9564().method_11657(class_2404.field_11278, z % 16)
						: class_2246.field_10124.method_9564(), 18);
				if (y == 250) {
					check(manager.world.method_8320(pos).method_27852(RunnerWater.BLOCK),
							"new source and flowing water becomes solid runner water");
					check(manager.world.method_8316(pos).method_15769(), "fake water is not a swimming fluid");
				}
			}
			// With empty feet the player starts one block above the surface and drops 2, so
			// standing at exactly Y 251 on the ground proves the water block collides.
			player.method_5673(feet, class_1799.field_8037);
			player.method_5808(14.5, 252, 10.5, 0, 0);
			player.method_24830(false);
			player.method_5784(class_1313.field_6308, new class_243(0, -2, 0));
			check(player.method_23318() == 251 && player.method_24828(), "native player lands on fake water without any boots");
			// 72 steps of 0.25 add 18 blocks, taking Z from 10.5 to 28.5 and across the chunk edge
			// at Z 16; the small downward push on each step would drop the player if support
			// failed.
			for (int step = 0; step < 72; step++) {
				player.method_5784(class_1313.field_6308, new class_243(0, -0.08, 0.25));
				check(player.method_23318() == 251 && player.method_24828(),
						"native collision supports bootless walking across water and a chunk boundary");
			}
			check(player.method_23321() == 28.5, "bootless player crossed 18 blocks of water");
			// The player is added to the world's player list only for this one callback call and
			// removed in finally, so the END_WORLD_TICK handler sees a player at Z 28.5 and must
			// turn the block at 14, 250, 28 into field_10110.
			manager.world.method_18456().add(player);
			try { ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(manager.world); }
			finally { manager.world.method_18456().remove(player); }
			check(manager.world.method_8320(new class_2338(14, 250, 28)).method_27852(class_2246.field_10110),
					"registered world-tick callback freezes nearby water without boots");
			// That block is reset to runner water first, so the following freezeAround with plain
			// boots has something to change.
			manager.world.method_8652(new class_2338(14, 250, 28), RunnerWater.BLOCK.method_9564(), 18);
			player.method_5673(feet, new class_1799(class_1802.field_8370));
			check(RunnerWater.freezeAround(player) > 0, "unenchanted boots also receive proximity ice");
			player.method_5673(feet, boots);
			player.method_5808(14.5, 251, 10.5, 0, 0);
			player.method_24830(true);
			class_1890.method_60111(manager.world, player);
			// Half a block up and off the ground, freezeAround must change nothing; back at Y 251
			// on the ground it must change some blocks.
			player.method_5808(14.5, 251.5, 10.5, 0, 0);
			player.method_24830(false);
			check(RunnerWater.freezeAround(player) == 0, "water at a different feet height is not frozen");
			player.method_5808(14.5, 251, 10.5, 0, 0);
			player.method_24830(true);
			check(RunnerWater.freezeAround(player) > 0, "Frost Walker freezes fake water into actual vanilla frosted ice");
			// underfoot sits under the player at Z 10 and outside is four blocks ahead at Z 14.
			// The block at 14, 250, 13, three ahead, must freeze, while 16, 250, 13, two across
			// and three ahead and still inside the 7-wide square, must stay runner water.
			class_2338 underfoot = new class_2338(14, 250, 10);
			class_2338 outside = new class_2338(14, 250, 14);
			class_2338 covered = new class_2338(14, 250, 9);
			check(manager.world.method_8320(underfoot).method_27852(class_2246.field_10110), "water directly under enchanted boots becomes visible ice");
			check(manager.world.method_8320(outside).method_27852(RunnerWater.BLOCK), "water beyond the fixed three-block radius retains fallback appearance");
			check(manager.world.method_8320(new class_2338(14, 250, 13)).method_27852(class_2246.field_10110), "water at radius three freezes");
			check(manager.world.method_8320(new class_2338(16, 250, 13)).method_27852(RunnerWater.BLOCK), "circle excludes corners inside its bounding square");
			// A second call on already frozen blocks must report no changes.
			check(RunnerWater.freezeAround(player) == 0, "repeated proximity checks do not rewrite existing ice");
			player.method_5784(class_1313.field_6308, new class_243(0, -0.08, 0.25));
			check(player.method_23318() == 251 && player.method_24828(), "native player stays supported when fake water turns into ice");
			// underfoot becomes field_10110 with field_11097 set to 3 and runner water on each
			// side from field_11062. One method_26192 call with a seeded random must turn it back
			// into RunnerWater.BLOCK, not vanilla water.
			manager.world.method_8652(underfoot, class_2246.field_10124.method_9564(), 18);
			for (class_2350 direction : class_2350.class_2353.field_11062) {
				manager.world.method_8652(underfoot.method_10093(direction), RunnerWater.BLOCK.method_9564(), 18);
			}
			manager.world.method_8652(underfoot, class_2246.field_10110.method_9564().method_11657(class_2360.field_11097, 3), 18);
			manager.world.method_8320(underfoot).method_26192(manager.world, underfoot, class_5819.method_43049(0));
			check(manager.world.method_8320(underfoot).method_27852(RunnerWater.BLOCK), "vanilla frosted ice thaw restores solid water fallback");
			player.method_5673(feet, class_1799.field_8037);
			player.method_5808(14.5, 251, 10.5, 0, 0);
			player.method_24830(true);
			player.method_5784(class_1313.field_6308, new class_243(0, -0.08, 0));
			check(player.method_23318() == 251 && player.method_24828(), "thawed water still supports a player without boots");
			// Dirt placed over the covered block must stop it freezing, and the dirt itself must
			// stay.
			manager.world.method_8652(covered, RunnerWater.BLOCK.method_9564(), 18);
			manager.world.method_8652(covered.method_10084(), class_2246.field_10566.method_9564(), 18);
			player.method_5673(feet, boots);
			RunnerWater.freezeAround(player);
			check(manager.world.method_8320(covered).method_27852(RunnerWater.BLOCK), "Frost Walker ignores water covered by placed dirt");
			check(manager.world.method_8320(covered.method_10084()).method_27852(class_2246.field_10566), "freezing preserves dirt above water");
			class_1890.method_60135(player);
			// Chunk 0, 1 spans Z 16 to 31. The water is written straight into the section at local
			// 12, 10, 14 (250 mod 16 is 10, 30 mod 16 is 14), which skips any conversion that
			// normal world writes trigger. Firing CHUNK_LOAD must then upgrade it, keep the dirt
			// next to it, and report a heightmap height of 251 at that column.
			class_2818 chunk = manager.world.method_8497(0, 1);
			class_2338 legacy = new class_2338(12, 250, 30);
			class_2338 built = legacy.method_10078();
			chunk.method_38259(chunk.method_31602(250))
					.method_12256(12, 10, 14, class_2246.field_10382.method_9564(), false);
			manager.world.method_8652(built, class_2246.field_10566.method_9564(), 18);
			ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(manager.world, chunk);
			check(chunk.method_8320(legacy).method_27852(RunnerWater.BLOCK), "loading an older course upgrades water in place");
			check(chunk.method_8320(built).method_27852(class_2246.field_10566), "saved chunk upgrade retains player-built dirt");
			check(chunk.method_12032(class_2902.class_2903.field_13200).method_12603(12, 14) == 251,
					"saved chunk upgrade refreshes solid heightmaps");
			check(RunnerWater.convert(class_2246.field_10164.method_9564()).method_27852(class_2246.field_10164), "lava remains lava");
			// Average time per call is the elapsed nanoseconds divided by 10,000 calls and then by
			// 1000, giving microseconds.
			long timer = System.nanoTime();
			for (int repeat = 0; repeat < 10_000; repeat++) RunnerWater.freezeAround(player);
			double micros = (System.nanoTime() - timer) / 10000.0 / 1000.0;
			VelneTroChallenge.LOG.info("SMOKE WATER PASS: {} checks; no-boots landing and 18-block walk; registered world-tick proximity freezes radius-3 ice without boots; vanilla thaw restores solid fallback; height/circle/cover guards; saved chunk migration; 10000 settled checks average {} microseconds", assertions - before, micros);
		} finally {
			class_1890.method_60135(player);
			player.method_5673(feet, boots);
			snapshot.forEach((pos, state) -> manager.world.method_8652(pos, state, 18));
		}
	}

	/**
	 * Checks that dirt can be placed from slot 0 only on ready rows and that restock refills slot
	 * 0 to 64 without overwriting other items. logical is the first row of the current lap, so lap
	 * 0 gives row 0. Block states, the selected slot and the segment rows are all restored in
	 * finally.
	 */
	private void testDirtPlacement() {
		class_2338 support = new class_2338(8, 249, 8);
		class_2338 placed = support.method_10084();
		class_2680 oldSupport = manager.world.method_8320(support);
		class_2680 oldPlaced = manager.world.method_8320(placed);
		long[] rows = manager.save.segments.snapshot();
		long logical = manager.save.run.lap() * manager.config.segmentCount();
		int oldSlot = player.method_31548().field_7545;
		try {
			// Marks the row ready so the first useBlock call sees finished terrain; begin at 435
			// later turns it back to pending.
			manager.save.segments.finish(logical);
			manager.world.method_8652(support, class_2246.field_10340.method_9564(), 18);
			manager.world.method_8652(placed, class_2246.field_10124.method_9564(), 18);
			player.method_5808(7.5, 250, 8.5, 0, 0);
			player.method_31548().field_7545 = 0;
			// Aims at the centre of the support block's top face along field_11036, so a
			// successful placement fills placed, directly above.
			class_3965 hit = new class_3965(class_243.method_24953(support).method_1031(0, 0.5, 0), class_2350.field_11036, support, false);
			check(RunnerSupplies.useBlock(player, manager.world, class_1268.field_5808, hit) == class_1269.field_5811, "runner permits dirt placement in ready terrain");
			// After useBlock returns field_5811, the vanilla interaction path must actually place
			// field_10566, and the count in slot 0 must drop from 64 to 63.
			class_1269 result = player.field_13974.method_14262(player, manager.world, player.method_6047(), class_1268.field_5808, hit);
			check(result.method_23665() && manager.world.method_8320(placed).method_27852(class_2246.field_10566), "native interaction actually places dirt through Fabric callback");
			check(player.method_31548().method_5438(0).method_7947() == 63, "vanilla placement consumes one dirt");
			check(RunnerSupplies.restock(player) && player.method_31548().method_5438(0).method_7947() == 64, "consumed dirt is replenished");
			// Shrinking slot 0 by 64 empties it, so this restock covers an empty slot rather than
			// a partly used one.
			player.method_31548().method_5438(0).method_7934(64);
			check(RunnerSupplies.restock(player) && player.method_31548().method_5438(0).method_7947() == 64, "empty first slot replenishes");
			// Copies each stack before filling every slot, and the finally block writes the copies
			// back even if the check throws.
			List<class_1799> inventoryCopy = player.method_31548().field_7547.stream().map(class_1799::method_7972).toList();
			try {
				for (int i = 0; i < player.method_31548().field_7547.size(); i++) player.method_31548().method_5447(i, new class_1799(class_1802.field_8620, 64));
				player.method_31548().method_5447(0, new class_1799(class_1802.field_8477, 7));
				// With no free slot, restock must return false and leave the seven field_8477
				// items in slot 0.
				check(!RunnerSupplies.restock(player) && player.method_31548().method_5438(0).method_31574(class_1802.field_8477) && player.method_31548().method_5438(0).method_7947() == 7,
						"full inventory retains original first-slot items");
			} finally {
				for (int i = 0; i < inventoryCopy.size(); i++) player.method_31548().method_5447(i, inventoryCopy.get(i));
			}
			manager.save.segments.begin(logical);
			check(RunnerSupplies.useBlock(player, manager.world, class_1268.field_5808, hit) == class_1269.field_5814, "pending terrain cannot be edited");
			manager.save.segments.finish(logical);
			// Selects the slot holding the seven field_8477 items, so the last check tries a block
			// interaction with a non-dirt item on ready terrain.
			player.method_31548().field_7545 = player.method_31548().field_7547.indexOf(player.method_31548().field_7547.stream().filter(s -> s.method_31574(class_1802.field_8477)).findFirst().orElseThrow());
			check(RunnerSupplies.useBlock(player, manager.world, class_1268.field_5808, hit) == class_1269.field_5814, "other items remain blocked in the strip");
			VelneTroChallenge.LOG.info("SMOKE DIRT PASS: first slot stocked; original items preserved; native dirt placement accepted; consumed and empty stacks refilled; unfinished terrain protected");
		} finally {
			player.method_31548().field_7545 = oldSlot;
			manager.world.method_8652(support, oldSupport, 18);
			manager.world.method_8652(placed, oldPlaced, 18);
			manager.save.segments.restore(rows);
		}
	}

	/**
	 * Counts every assertion, passing or not, so the totals in the logs include all checks made.
	 */
	private void check(boolean value, String message) { assertions++; if (!value) throw new AssertionError(message); }

	/**
	 * Runs one step of the smoke on each call. During settling it only counts down. Otherwise it
	 * waits until the window ahead (and, while returning, behind) is prepared, checks terrain,
	 * boundaries, lighting, containment and distance at z, then steps z or wraps the lap. Any
	 * Throwable is logged and starts shutdown instead of reaching the caller.
	 */
	public void tick() {
		if (done) return;
		ticks++;
		try {
			if (settling > 0) {
				if (--settling == 0) { manager.world.method_14176(null, true, false); done = true; if (!failed) VelneTroChallenge.LOG.info(
						"SMOKE PASS: {} assertions, {} generated rows, target lap {}, {} ticks, max generation tick {} ms, initial ready {}; {} visible faces verified",
						assertions, manager.generatedSegments, targetLap, ticks, manager.maxGenerationNanos / 1_000_000.0,
						initialReady, SurfaceShell.verifiedVisibleFaces);
						manager.server.method_3747(false); }
				return;
			}
			// Bounds the whole smoke at 20,000 ticks.
			if (ticks > 20_000) throw new AssertionError("Integration timeout");
			if (Boolean.getBoolean("velnetro.goalSmoke")) { tickGoal(); return; }
			// Work is skipped until generation reaches generationAheadDistance past the logical
			// position; while returning it also waits until rows behind are prepared back to
			// max(0, logical minus recycleBehindDistance).
			double logical = manager.save.run.logicalZ(z, manager.config);
			manager.prepare(logical);
			if (manager.save.segments.preparedUntil(logical) < logical + manager.config.generationAheadDistance()) return;
			if (returning && manager.save.segments.preparedFrom(logical) > Math.max(0, logical - manager.config.recycleBehindDistance())) return;
			// Rows are 16 blocks long, so a logical position of 130 falls in segment 8.
			long segment = (long) logical / 16L;
			check(manager.save.segments.isReady(segment), "player segment prepared");
			manager.world.method_8497(0, (int) z / 16);
			class_2338 safe = manager.safeStanding(0, (int) z);
			// If X 0 has no standing column, X -50 to 50 is scanned, loading each chunk first;
			// floorDiv sends X -1 to chunk -1, where plain division would give 0.
			if (safe == null) for (int x = -50; x <= 50 && safe == null; x++) {
				manager.world.method_8497(Math.floorDiv(x, 16), (int) z / 16); safe = manager.safeStanding(x, (int) z); }
			check(safe != null, "safe standing position");
			minHeight = Math.min(minHeight, safe.method_10264()); maxHeight = Math.max(maxHeight, safe.method_10264());
			// Samples 21 columns, every 5 blocks from X -50 to 50, over Y -64 to 199, counting
			// tagged blocks, registry ids containing "_ore", air between Y -59 and 50, and runner
			// water.
			for (int x = -50; x <= 50; x += 5) {
				manager.world.method_8497(Math.floorDiv(x, 16), (int) z / 16); biomes.add(manager.world.method_23753(new class_2338(x, 70, (int) z)).method_40230().orElseThrow().method_29177().toString());
				for (int y = -64; y < 200; y++) { class_2680 state = manager.world.method_8320(new class_2338(x, y, (int) z));
					if (state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15503)) trees++;
					if (class_7923.field_41175.method_10221(state.method_26204()).method_12832().contains("_ore")) ores++;
					if (state.method_26215() && y < 50 && y > -59) caves++;
					if (state.method_27852(RunnerWater.BLOCK)) water++; } }
			// A field_10499 block must sit at X -51 and 51, one past each edge of the 101-wide
			// strip, with empty space at X 52.
			check(manager.world.method_8320(new class_2338(-51, 70, (int) z)).method_27852(class_2246.field_10499), "left invisible boundary");
			check(manager.world.method_8320(new class_2338(51, 70, (int) z)).method_27852(class_2246.field_10499), "right invisible boundary");
			check(manager.world.method_8320(new class_2338(52, 40, (int) z)).method_26215(), "outside is void");
			check(manager.terrain.removedHiddenBlocks > 0, "hidden underground stripped from stored course");
			check(manager.world.method_31607() == -64 && manager.world.method_31605() == 384, "full Overworld build height");
			check(manager.world.method_8497(0, (int) z / 16).method_12038(), "chunk finished relighting");
			check(manager.world.method_8314(class_1944.field_9284, new class_2338(0, 319, (int) z)) == 15, "daylight reaches the installed terrain");
			check(manager.terrain.sourceChunks <= 784, "bounded disposable source chunks");
			// The player is pushed 200 blocks past each side and constrained; the allowed X range
			// is -49.7 to 50.7, with a small tolerance for floating-point error.
			player.method_5808(-200, safe.method_10264(), z, 0, 0); BoundarySystem.constrain(player, manager.config, 0.5, manager.config.courseLength() - 0.7);
			check(player.method_23317() >= -49.699999, "left containment");
			player.method_5808(200, safe.method_10264(), z, 0, 0); BoundarySystem.constrain(player, manager.config, 0.5, manager.config.courseLength() - 0.7);
			check(player.method_23317() <= 50.699999, "right containment");
			player.method_5808(0.5, safe.method_10264(), z, 0, 0);
			manager.save.run.observe(z, manager.config);
			check(manager.save.run.distance() >= lastDistance, "distance remains monotonic");
			lastDistance = manager.save.run.distance();
			// The ready row count must never exceed the number of segments.
			check(manager.save.segments.readyCount() <= manager.config.segmentCount(), "bounded real-world lifecycle");
			// On the way back, constrainMovement must leave z alone. At the start of a later lap,
			// tick waits for the reverse landing, and the backward wrap must lower the lap by one
			// with the best distance unchanged. At lap 0 it requires at least one verified
			// regeneration and finishes.
			if (returning) {
				manager.constrainMovement(player);
				check(player.method_23321() == z, "backtracking isn't constrained by best distance");
				if (z <= 0.5) {
					if (manager.save.run.lap() > 0) {
						if (!manager.ensureReverseLanding(0)) return;
						long before = manager.save.run.lap(); double score = manager.save.run.distance();
						check(manager.wrapBackward(player), "reverse teleport wrap completed");
						check(manager.save.run.lap() == before - 1 && manager.save.run.distance() == score, "reverse wrap retains best score");
						z = player.method_23321();
						return;
					}
					check(manager.terrain.verifiedRegeneration > 0, "evicted vanilla terrain regenerated identically");
					VelneTroChallenge.LOG.info("SMOKE REVERSE PASS: returned to start across {} forward laps; best {}; {} identical source regenerations",
							targetLap, manager.save.run.distance(), manager.terrain.verifiedRegeneration);
					finish();
					return;
				}
				// Steps back 8 blocks but never below 0.5, so the start is always reached exactly.
				z = Math.max(0.5, z - 8.0);
				return;
			}
			// At the end of the course it waits for the landing, then the wrap must return the
			// player to Z 0.5 one lap higher with inventory, stats and effects intact. Reaching
			// targetLap finishes, after the vanilla terrain checks, unless traversalSmoke is on,
			// in which case the walk turns back. Otherwise z moves 64 or 8 blocks, capped at
			// courseLength minus 0.7 so the last step lands on the wrap test.
			if (z >= manager.config.courseLength() - 0.7) { if (!manager.ensureLanding(0, 0)) return; long before = manager.save.run.lap();
				check(manager.wrap(player), "real teleport wrap completed"); check(player.method_23321() == 0.5 && manager.save.run.lap() == before + 1, "coordinates wrapped and lap advanced");
				check(player.method_31548().method_18861(class_1802.field_8477) == 7, "inventory preserved"); check(player.method_6032() == 17 && player.method_7344().method_7586() == 14 && player.field_7520 == 9, "health hunger and experience preserved");
				check(player.method_6059(class_1294.field_5904), "effects preserved"); VelneTroChallenge.LOG.info("SMOKE: lap {} passed, score {}, ready slots {}", manager.save.run.lap(), manager.save.run.distance(), manager.save.segments.readyCount());
				z = 0.5; if (manager.save.run.lap() < targetLap) return; if (!Boolean.getBoolean("velnetro.traversalSmoke")) { check(trees > 0 && ores > 0 && caves > 0, "vanilla trees ores and caves were generated"); check(maxHeight > minHeight, "vanilla terrain relief"); VelneTroChallenge.LOG.info("SMOKE VANILLA: trees/leaves {}, ore {}, underground air {}, water {}, surface {}..{}, biomes {}", trees, ores, caves, water, minHeight, maxHeight, biomes); VelneTroChallenge.LOG.info("SMOKE COPY: {} block comparisons, {} biome comparisons, {} block entities; {} hidden blocks removed", TerrainBuildJob.verifiedBlocks, TerrainBuildJob.verifiedBiomes, TerrainBuildJob.verifiedBlockEntities, manager.terrain.removedHiddenBlocks); finish(); return; } returning = true; return; } z = Math.min(manager.config.courseLength() - 0.7, z + (Boolean.getBoolean("velnetro.fullSmoke") ? 64 : 8));
		} catch (Throwable e) { failed = true; VelneTroChallenge.LOG.error("SMOKE FAIL", e); beginShutdown(); }
	}

	/**
	 * Fails the run if no visible faces were verified; otherwise starts the same shutdown used on
	 * failure.
	 */
	private void finish() { check(SurfaceShell.verifiedVisibleFaces > 0, "visible cliff cave and row faces verified"); beginShutdown(); }
	/**
	 * Closes the manager and releases the goal chunk tickets; the 60 ticks of settling delay the
	 * final world and server calls.
	 */
	private void beginShutdown() { manager.close(); for (class_1923 pos : goalTickets) manager.world.method_14178().method_17300(GOAL_TICKET, pos, 0, pos); settling = 60; }

	/**
	 * Hashes the goal route: X -50 to 50 every 10 blocks, Z 0 to goalDistance, Y -64 to 319. Each
	 * block that is not air, holds no fluid, is not runner water or field_10110 and lacks the
	 * field_15503 tag mixes its packed position and then its state id into the hash, each by xor
	 * then multiply. Water turning into ice while walking therefore leaves the hash unchanged, but
	 * moving or changing any other block does not.
	 */
	private long goalHash() {
		long hash = 0xcbf29ce484222325L;
		class_2338.class_2339 pos = new class_2338.class_2339();
		for (int z = 0; z <= manager.save.goalDistance; z++) for (int x = -50; x <= 50; x += 10) {
			manager.world.method_8497(Math.floorDiv(x, 16), z / 16);
			for (int y = -64; y < 320; y++) {
				class_2680 state = manager.world.method_8320(pos.method_10103(x, y, z));
				if (!state.method_26215() && state.method_26227().method_15769() && !state.method_27852(RunnerWater.BLOCK)
						&& !state.method_27852(class_2246.field_10110) && !state.method_26164(class_3481.field_15503)) {
					hash = (hash ^ pos.method_10063()) * 0x100000001b3L;
					hash = (hash ^ class_2248.method_9507(state)) * 0x100000001b3L;
				}
			}
		}
		return hash;
	}

	/**
	 * Drives the goal scenario one tick at a time: waits for the startup buffer, runs startup
	 * checks and tickets every route chunk, waits for all loads, runs the reward stages, takes a
	 * baseline hash, then walks to 1000 and back checking rows, standing columns and the final
	 * hash.
	 */
	private void tickGoal() {
		// Stages 4 and 5 set the goal to 0 for a time, so the 1000-block check is skipped while
		// either is active.
		if (rewardStage != 4 && rewardStage != 5) check(manager.save.goalDistance == 1000, "goal is one thousand blocks");
		// Until the reward tests finish, generation follows the player's real Z, floored at 0.5,
		// because the rewards move the player far from z.
		manager.prepare(rewardsTested ? z : Math.max(0.5, player.method_23321()));
		if (!startupReported && manager.save.segments.preparedUntil(0.5) < manager.config.generationAheadDistance()) return;
		if (goalTickets.isEmpty()) {
			startupReported = true;
			if (!Boolean.getBoolean("velnetro.warmStreamSmoke")) {
				// 1000 blocks need 63 rows of 16, which is 1008 blocks, so row 63 must not yet be
				// ready.
				check(manager.save.segments.readyCount() == 63, "startup installs 63 rows for the 1000-block buffer (1008 chunk-aligned blocks)");
				check(!manager.save.segments.isReady(63), "terrain beyond the goal is not installed before play");
			}
			// A goal of 10001 must return 0 and leave the 1000-block goal in place.
			check(manager.setGoal(player, 10001) == 0 && manager.save.goalDistance == 1000, "goals above ten thousand are rejected without restarting");
			VelneTroChallenge.LOG.info("SMOKE STARTUP: 1000-block buffer ready in {} ms; {} ready rows; farther terrain generates during play",
					(System.nanoTime() - began) / 1_000_000, manager.save.segments.readyCount());
			// Chunk X -4 to 3 covers blocks -64 to 63, enough for the strip and its edges, and Z 0
			// to 62 covers the 63 rows, giving 504 tickets and load requests.
			for (int z = 0; z <= 62; z++) for (int x = -4; x <= 3; x++) {
				class_1923 pos = new class_1923(x, z); goalTickets.add(pos); manager.world.method_14178().method_17297(GOAL_TICKET, pos, 0, pos);
				goalLoads.add(manager.world.method_14178().method_17299(x, z, class_2806.field_12803, true)); }
			return;
		}
		// Returns until every load has completed, and throws if any result is a class_9259 whose
		// method_57122 is false.
		for (CompletableFuture<?> load : goalLoads) {
			if (!load.isDone()) return;
			if (load.join() instanceof class_9259<?> chunk && !chunk.method_57122())
				throw new AssertionError(chunk.method_57129());
		}
		if (!rewardsTested) { testStreamRewards(); return; }
		// Both game rules are set before the baseline hash, so the baseline and the final hash are
		// taken under the same rule values.
		if (goalSignature == null) { manager.world.method_8450().method_20746(class_1928.field_19399).method_35236(0, manager.server);
			manager.world.method_8450().method_20746(class_1928.field_19388).method_20758(false, manager.server);
			goalSignature = goalHash(); }
		for (long row = 0; row <= 62; row++) check(manager.save.segments.isReady(row), "entire goal terrain preserved");
		manager.world.method_8497(0, (int) z / 16);
		class_2338 safe = manager.safeStanding(0, (int) z); if (safe == null) for (int x = -50; x <= 50 && safe == null; x++) {
			manager.world.method_8497(Math.floorDiv(x, 16), (int) z / 16); safe = manager.safeStanding(x, (int) z); }
		check(safe != null, "goal route has a safe column at Z=" + z);
		player.method_5808(safe.method_10263() + 0.5, safe.method_10264(), z, 0, 0);
		manager.constrainMovement(player); check(player.method_23321() == z, "goal allows complete return to start");
		manager.save.run.observe(z, manager.config);
		// Forward steps end exactly at 1000, where the score must be 1000. On return to 0.5 the
		// score must still be 1000 and the hash must match the baseline. Steps are 8 blocks, so
		// 992.5 moves to min(1000, 1000.5), which is 1000.
		if (!returning && z >= 1000) { check(manager.save.run.distance() == 1000, "goal score reached"); returning = true; }
		else if (returning && z <= 0.5) { check(manager.save.run.distance() == 1000, "return preserves best distance"); check(goalHash() == goalSignature, "goal terrain is unchanged after forward and backward traversal");
			VelneTroChallenge.LOG.info("SMOKE GOAL PASS: full 1000-block route preserved; reached goal and returned to start; unchanged terrain hash {}", goalSignature); finish(); return; }
		z = returning ? Math.max(0.5, z - 8.0) : Math.min(1000.0, z + 8.0);
	}

	/**
	 * Puts the player on the standing column at X 0 only, with no sideways search, marked as on
	 * the ground and with field_6017 cleared.
	 */
	private void setTestPosition(double position) {
		class_2338 safe = manager.safeStanding(0, (int) position);
		check(safe != null, "reward test has a native safe ground column");
		player.method_5808(safe.method_10263() + 0.5, safe.method_10264(), position, 0, 0);
		player.method_24830(true);
		player.field_6017 = 0;
	}

	/**
	 * Advances the reward sequence by one tick per call. Stage 0 sets up and triggers the zombie
	 * push. Each later tick checks that movement stays within 10 blocks and checks whichever
	 * actors exist. When boosting stops, the stage checks the exact push length and step count,
	 * then triggers the next reward: -10, -50, +50, +500, then -1000. Stage 5 then tests the win
	 * countdown, persistence, the queue bound and wins reset before setting rewardsTested.
	 */
	private void testStreamRewards() {
		if (rewardStage == 0) {
			manager.save.wins = 0; manager.save.winGoal = 10; setTestPosition(120.5); manager.save.run.restore(0, 0);
			// The owner is swapped for a random UUID only long enough to show a non-owner trigger
			// returns 0.
			UUID owner = manager.save.owner; manager.save.owner = UUID.randomUUID();
			check(manager.rewards.trigger(player, RewardAction.SHEEP) == 0, "non-owner cannot activate rewards");
			manager.save.owner = owner; check(manager.rewards.trigger(player, RewardAction.FORWARD) == 1, "follower zombie pushback accepted"); rewardStart = player.method_23321(); rewardPrevious = player.method_23321(); rewardStage = 1;
		}
		if (++rewardTicks > 2200) throw new AssertionError("Stream reward integration timeout at stage " + rewardStage + ", Z " + player.method_23321() + ", Y " + player.method_23318());
		double beforeRewardY = player.method_23318();
		manager.rewards.tick(player);
		if (rewardTicks % 100 == 0) VelneTroChallenge.LOG.info("SMOKE BOOST: stage {}, position {}, flight {}, reward {}", rewardStage, player.method_19538(), player.field_5960, manager.rewards.state().reward());
		// The Z change between any two ticks must stay within 10 blocks, allowing 0.001 for
		// floating-point rounding.
		check(Math.abs(player.method_23321() - rewardPrevious) <= 10.001, "reward advances continuously in bounded native movement steps");
		rewardPrevious = player.method_23321();
		if (manager.rewards.sheepActor() != null) {
			check(player.method_5854() == manager.rewards.sheepActor(), "player genuinely rides the boost sheep");
			check(Math.abs(manager.rewards.sheepActor().method_23321() - player.method_23321()) < 0.01
					&& player.method_23318() > manager.rewards.sheepActor().method_23318(), "rider stays centred above sheep");
			check(Math.abs(manager.rewards.sheepActor().method_55693() - 4.0) < 0.01, "boost sheep uses shared giant mount scale");
			if (rewardStage == 4) check(manager.rewards.sheepActor().method_5797().getString().equals("jeb_"), "rainbow sheep uses native jeb_ rainbow rendering");
		}
		if (manager.rewards.hoglinActor() != null) {
			check(player.method_5854() == manager.rewards.hoglinActor(), "reverse reward is a genuine hoglin ride");
			check(player.method_36454() == 180 && player.field_6241 == 180 && player.field_6283 == 180, "reverse rider faces the camera and cannot turn");
			check(manager.rewards.hoglinActor().method_55693() == 4.0, "hoglin matches giant sheep mount scale");
		}
		if (manager.rewards.zombieActor() != null) {
			check(player.method_23318() - beforeRewardY <= 1.001, "short follower push has no upward launch");
			check(Math.abs(manager.rewards.zombieActor().method_23318() - player.method_23318()) < 0.001, "follower zombie stays at player's ground level");
			check(!player.method_5765() && manager.rewards.zombieActor().method_23321() > player.method_23321(), "large follower zombie blocks player from the front");
			check(manager.rewards.zombieActor().method_5797().getString().equals("Follower_Name") && manager.rewards.zombieActor().method_55693() == 3.0, "follower zombie has placeholder name and large scale");
		}
		if (manager.rewards.wardenActor() != null) {
			check(!player.method_5765() && manager.rewards.wardenActor().method_23321() > player.method_23321(), "warden screams from ahead without mounting the player");
			check(manager.rewards.wardenActor().method_55693() == 3.0, "warden uses giant actor scale");
			check(player.method_36454() == 0 && !player.method_7325(), "warden push keeps forward-facing survival appearance");
			check(!player.method_6059(class_1294.field_38092), "reward warden does not darken the player's screen");
		}
		// Stage checks run only once no reward is boosting; after that the player must not be
		// riding and must face forward on every rotation field.
		if (manager.rewards.boosting()) return;
		check(!player.method_5765() && player.method_36454() == 0 && player.field_6241 == 0 && player.field_6283 == 0, "every finished reward dismounts and restores forward facing");
		switch (rewardStage) {
			// Triggering each next reward in the same branch means one tick can both finish a
			// stage and start the next.
			case 1 -> { check(Math.abs(player.method_23321() - rewardStart + 10) < 0.01, "follower zombie pushes exactly ten blocks backwards; got " + (player.method_23321() - rewardStart));
				check(!player.field_5960, "normal player collision restored after boost"); check(manager.rewards.lastHorizontalSteps() == 100, "ten-block follower push uses 100 movement ticks (five seconds)");
				check(manager.rewards.trigger(player, RewardAction.BACK) == 1, "rewind accepted"); rewardStart = player.method_23321(); rewardStage = 2; }
			case 2 -> { check(Math.abs(player.method_23321() - rewardStart + 50) < 0.01, "rewind pushes exactly 50 blocks"); check(manager.rewards.lastHorizontalSteps() == 100, "rewind takes 100 movement ticks"); check(manager.save.run.distance() >= 100, "rewind preserves best score");
				check(manager.rewards.trigger(player, RewardAction.SHEEP) == 1, "sheep boost accepted"); rewardStart = player.method_23321(); rewardStage = 3; }
			case 3 -> { check(Math.abs(player.method_23321() - rewardStart - 50) < 0.01, "sheep boost pushes exactly 50 blocks");
				check(manager.rewards.lastHorizontalSteps() == 100, "sheep boost takes five seconds of movement");
				// The goal is set to 0 before the rainbow boost, which is why tickGoal skips its
				// 1000-block check during stages 4 and 5.
				manager.save.goalDistance = 0;
				check(manager.rewards.trigger(player, RewardAction.RAINBOW) == 1, "rainbow boost accepted"); rewardStart = player.method_23321(); rewardStage = 4; }
			case 4 -> { check(Math.abs(player.method_23321() - rewardStart - 500) < 0.01, "rainbow sheep rides exactly 500 blocks");
				check(manager.rewards.lastHorizontalSteps() == 300, "rainbow boost takes 300 movement ticks (fifteen seconds)");
				setTestPosition(1000.5);
				check(manager.rewards.trigger(player, RewardAction.WARDEN) == 1, "warden scream accepted");
				rewardStart = player.method_23321(); rewardPrevious = rewardStart; rewardStage = 5; }
			case 5 -> { check(Math.abs(player.method_23321() - rewardStart + 1000) < 0.01, "warden scream pushes exactly 1000 blocks backwards");
				check(manager.rewards.lastHorizontalSteps() == 300, "warden push takes fifteen seconds of continuous movement");
				check(manager.rewards.sonicPulses() >= 70, "warden sends bounded continuous sonic beam pulses");
				manager.save.goalDistance = 1000;
				manager.save.run.restore(0, 0);
				// Holding at Z 1000 for 199 ticks must leave one countdown tick and no win; a
				// rewind then clears the countdown.
				setTestPosition(1000); for (int hold = 0; hold < 199; hold++) manager.rewards.tick(player);
				check(manager.save.wins == 0 && manager.rewards.countdownTicks() == 1, "199 ticks do not award a win");
				check(manager.rewards.trigger(player, RewardAction.BACK) == 1, "rewind during countdown accepted");
				manager.rewards.tick(player);
				check(manager.save.wins == 0 && manager.rewards.countdownTicks() == 0, "rewind cancels the win countdown");
				// After close, a new 199-tick hold awards nothing, the 200th tick awards exactly
				// one win, and three more ticks award none.
				manager.rewards.close(); setTestPosition(1000); for (int hold = 0; hold < 199; hold++) manager.rewards.tick(player);
				check(manager.save.wins == 0, "fresh countdown waits a complete ten seconds");
				manager.rewards.tick(player); check(manager.save.wins == 1, "200 ticks award exactly one win");
				for (int hold = 0; hold < 3; hold++) manager.rewards.tick(player); check(manager.save.wins == 1, "remaining at the goal cannot award duplicate wins");
				manager.rewards.close(); check(manager.rewards.setWinGoal(player, 5) == 1, "win goal configurable");
				RunSave restored = RunSave.read(manager.save.method_75(new class_2487(), manager.world.method_30349()), manager.config);
				check(restored.wins == 1 && restored.winGoal == 5, "win count and goal persist through native NBT");
				// Sixteen queued sheep boosts are accepted and the seventeenth returns 0; close
				// then clears the queue before wins are reset.
				setTestPosition(0.5); for (int queued = 0; queued < 16; queued++) check(manager.rewards.trigger(player, RewardAction.SHEEP) == 1, "bounded reward queue accepts its capacity");
				check(manager.rewards.trigger(player, RewardAction.SHEEP) == 0, "reward queue rejects overflow"); manager.rewards.close();
				check(manager.rewards.resetWins(player) == 1 && manager.save.wins == 0, "wins can be reset without restarting terrain");
				// Restores the win goal, run distance and position that the goal traversal
				// expects, and sets z to 0.5 for the walk that follows.
				manager.save.winGoal = 10; manager.save.run.restore(0, 0); manager.save.lastSafeZ = 0.5; z = 0.5; rewardsTested = true;
				VelneTroChallenge.LOG.info("SMOKE STREAM PASS: follower -10 grounded; hoglin ride -50; sheep ride +50; rainbow ride +500; warden scream -1000 with sonic beam; genuine native passengers; backward rider facing and forward restoration; owner validation; queue bound; cancellable 200-tick win countdown; persistent configurable wins");
			}
			default -> { }
		}
	}
}
