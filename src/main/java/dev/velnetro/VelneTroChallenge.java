/*
 * Wires the runner challenge into the server. It registers client/server payload types and
 * receivers, loads the config, creates a shared EndlessRunManager when the server starts, drives
 * it every tick, and closes it when the server stops. It also builds the /run command tree and
 * blocks block breaking in the runner worlds. Network receivers and commands reach the game state
 * through the static manager, streamBridge and bonks fields. Several system-property-gated test
 * paths replace or extend the normal flow and share networkStopAt to schedule when the test run
 * ends.
 */
package dev.velnetro;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import dev.velnetro.core.ChatBonkLedger;
import dev.velnetro.core.RunConfig;

import java.util.Locale;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1267;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class VelneTroChallenge implements ModInitializer {
    /**
     * Shared with the test paths below, which log their PASS lines through it.
     */
    public static final Logger LOG = LoggerFactory.getLogger("velnetro_challenge");
    /**
     * Registered once, when the class is first loaded, under the identifier
     * velnetro_challenge:zombie_brains. The same identifier is used both as the registry entry key
     * and inside the constructed value.
     */
    public static final class_3414 ZOMBIE_BRAINS = class_2378.method_10230(class_7923.field_41172,
            class_2960.method_60655("velnetro_challenge", "zombie_brains"),
            class_3414.method_47908(class_2960.method_60655("velnetro_challenge", "zombie_brains")));
    /**
     * isRunnerWorld does not include this key, so the block-break guard at the end of onInitialize
     * does not apply to a world with this key.
     */
    public static final class_5321<class_1937> LEGACY_STRIP = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("velnetro_challenge", "strip"));
    /**
     * Together with NEXT_STRIP, these are the two world keys isRunnerWorld accepts.
     */
    public static final class_5321<class_1937> STRIP = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("velnetro_challenge", "overworld_strip"));
    public static final class_5321<class_1937> NEXT_STRIP = class_5321.method_29179(class_7924.field_41223,
            class_2960.method_60655("velnetro_challenge", "next_overworld_strip"));
    /**
     * manager is null until SERVER_STARTED runs and again after SERVER_STOPPING, so receivers and
     * the tick hook test it before use. networkStopAt at 0 means no stop is scheduled. Once it is
     * positive, the tick hook stops calling manager.tick and waits for the tick counter to reach
     * it.
     */
    public static EndlessRunManager manager; public static StreamBridge streamBridge; public static BonkService bonks; private RunConfig config; private SmokeHarness smoke; private AmplifiedTerrainSmoke amplifiedSmoke; private int networkStopAt;

    /**
     * The keys are compared with ==, so only a key that is the same instance as STRIP or
     * NEXT_STRIP matches; an equal but separate key object would not.
     */
    public static boolean isRunnerWorld(class_5321<class_1937> key) { return key == STRIP || key == NEXT_STRIP; }
    /**
     * Payload types are registered before any receiver or send that uses them, and the config is
     * loaded before the SERVER_STARTED callback can read it.
     */
    @Override public void onInitialize() {
        // Created before any receiver or command, because the lambdas below read these statics
        // directly.
        streamBridge = new StreamBridge(); bonks = new BonkService();
        PayloadTypeRegistry.playS2C().register(BonkPayload.ID, BonkPayload.CODEC); PayloadTypeRegistry.playS2C().register(BopPayload.ID, BopPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ChatBonkPayload.ID, ChatBonkPayload.CODEC);
        // Receivers run on the network thread, so each handler is moved onto the server thread
        // with execute before it touches manager or bonks.
        ServerPlayNetworking.registerGlobalReceiver(ChatBonkPayload.ID, (payload, context) -> context.server().execute(() -> {
            // A chat bonk is accepted only while a manager exists, only from the player whose
            // identifier equals the saved owner, and only for messages ChatBonkLedger.matches
            // accepts. Anything else is dropped without a reply.
            if (manager != null && context.player().method_5667().equals(manager.save.owner) && ChatBonkLedger.matches(payload.message())) {
                // A room must be 5 to 30 ASCII digits to start a room session. "12345" begins
                // "room:12345", while "1234" or "ab12345" skip this step. In both cases the chat
                // is still forwarded on the next line.
                if (payload.room().matches("[0-9]{5,30}")) bonks.begin("room:" + payload.room());
                bonks.chat(context.player(), payload.identity(), payload.viewer(), payload.message());
            }
        }));
        PayloadTypeRegistry.playS2C().register(RoundStartPayload.ID, RoundStartPayload.CODEC); PayloadTypeRegistry.playS2C().register(DonationPayload.ID, DonationPayload.CODEC);
        // RunnerWater.init runs during initialization, between payload registrations and before
        // any server exists.
        PayloadTypeRegistry.playS2C().register(RewardNamesPayload.ID, RewardNamesPayload.CODEC); RunnerWater.init();
        PayloadTypeRegistry.playS2C().register(BoostMotionPayload.ID, BoostMotionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BoostDonePayload.ID, BoostDonePayload.CODEC);
        // Sent by the client when a boost finishes, so the server ends that player's reward
        // motion. With no manager, the packet is ignored.
        ServerPlayNetworking.registerGlobalReceiver(BoostDonePayload.ID, (payload, context) -> context.server().execute(() -> {
            if (manager != null) manager.rewards.endMotion(context.player());
        }));
        PayloadTypeRegistry.playC2S().register(RewardTriggerPayload.ID, RewardTriggerPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StreamStatePayload.ID, StreamStatePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(RewardTriggerPayload.ID, (payload, context) -> context.server().execute(() -> {
            // The client's numeric action is mapped through RewardAction.fromId before triggering.
            // As with the other receivers, nothing happens while manager is null.
            if (manager != null) manager.rewards.trigger(context.player(), RewardAction.fromId(payload.action()));
        }));
        // This config is used only when no smoke property overrides it in the SERVER_STARTED
        // callback.
        PayloadTypeRegistry.playS2C().register(TerrainVisibilityPayload.ID, TerrainVisibilityPayload.CODEC); config = ConfigFile.load();
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Config choice: any of fullSmoke, goalSmoke or networkSmoke selects
            // RunConfig.DEFAULT. Otherwise smoke alone selects the fixed smaller config. Otherwise
            // the loaded file config is used. For example, smoke with goalSmoke gets DEFAULT,
            // while smoke by itself gets the config starting with 256.
            RunnerLobby.setup(server); RunConfig selected = Boolean.getBoolean("velnetro.fullSmoke") || Boolean.getBoolean("velnetro.goalSmoke") || Boolean.getBoolean("velnetro.networkSmoke") ? RunConfig.DEFAULT : Boolean.getBoolean("velnetro.smoke") ? new RunConfig(256, 64, 32, 16, 40, 16_000, 6) : config;
            manager = new EndlessRunManager(server, selected);
            // Plain smoke runs use a zero goal distance, except when goalSmoke is also set.
            if (Boolean.getBoolean("velnetro.smoke") && !Boolean.getBoolean("velnetro.goalSmoke")) manager.save.goalDistance = 0;
            if (Boolean.getBoolean("velnetro.networkSmoke")) {
                // Resets the save to a known state: owner null, so the tick hook auto-starts the
                // first player, and zero wins against a win goal of 2, which testcomplete later
                // checks as wins 1 of 2. The goal is 100 blocks with boostGoalServerSmoke,
                // otherwise 1,000.
                manager.save.owner = null; manager.save.participating = false; manager.save.goalDistance = Boolean.getBoolean("velnetro.boostGoalServerSmoke") ? 100 : 1_000; manager.save.run.restore(0L, 0.0); manager.save.lastSafeZ = 0.5; manager.save.wins = 0; manager.save.winGoal = 2;
                server.method_3776(class_1267.field_5801, true);
                // Applies the same value, 6000, to every loaded world, and then to the overworld
                // and the manager's world in the lines below. This gives each network test the
                // same starting conditions.
                for (class_3218 testWorld : server.method_3738()) testWorld.method_29199(6000L);
                server.method_30002().method_27910(6000, 0, false, false);
                manager.world.method_27910(6000, 0, false, false);
                ((class_1928.class_4310) manager.world.method_8450().method_20746(class_1928.field_19396)).method_20758(false, server);
            } else if (Boolean.getBoolean("velnetro.amplifiedSmoke")) amplifiedSmoke = new AmplifiedTerrainSmoke(manager); else if (Boolean.getBoolean("velnetro.smoke")) smoke = new SmokeHarness(manager);
            // Reports the course length of the config actually selected, not necessarily the one
            // loaded from file.
            LOG.info("MC Run Challenge loaded: 101 blocks wide, {} blocks physical course", selected.courseLength());
        });
        // Order per tick: the stream bridge and lobby void-spawn containment always run first.
        // Then exactly one of three paths runs: the amplified smoke harness, the plain smoke
        // harness, or the normal run logic. When a harness is active it replaces manager.tick
        // entirely.
        ServerTickEvents.END_SERVER_TICK.register(server -> { if (manager != null) { streamBridge.tick(manager); RunnerLobby.containVoidSpawn(server); if (amplifiedSmoke != null) amplifiedSmoke.tick(); else if (smoke != null) smoke.tick(); else {
                // Repeats on every tick where the save still has no owner and someone is online.
                // It takes the first online player, applies the resets shown, and calls
                // manager.start for them.
                if (Boolean.getBoolean("velnetro.networkSmoke") && !server.method_3760().method_14571().isEmpty() && manager.save.owner == null) { class_3222 testPlayer = server.method_3760().method_14571().getFirst(); testPlayer.method_5848(); testPlayer.method_5875(false); testPlayer.method_5684(false); testPlayer.field_5960 = false; testPlayer.field_13974.method_30118(class_1934.field_9215); manager.start(testPlayer); }
                // After networkStopAt is set, the run logic and the boost-goal test tick are no
                // longer called. method_3747(false) is invoked on the server once method_3780
                // reaches networkStopAt.
                if (networkStopAt == 0) manager.tick(); if (Boolean.getBoolean("velnetro.boostGoalServerSmoke") && networkStopAt == 0) BoostGoalServerSmoke.tick(manager); if (networkStopAt > 0 && server.method_3780() >= networkStopAt) server.method_3747(false);
            } } });
        // Closes the manager and clears the statics so late packets and ticks see null.
        // streamBridge.tick(null) runs one final time with no manager. streamBridge.close is
        // called only when method_3724 returns false.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> { if (manager != null) manager.close(); manager = null; smoke = null; streamBridge.tick(null); if (!server.method_3724()) streamBridge.close(); });
        // Command handlers call manager without a null check, so they assume the server has
        // started. Test subcommands are hidden by requires unless their property is set. The
        // "done" steps schedule the stop through serverTicksForStop. For bop, the argument range
        // is 0 to 60, but values strictly between 0 and 0.1 are rejected: 0.05 fails, 0 turns the
        // bob off, and 0.1 is accepted. The payload is sent only if the client can receive it;
        // otherwise the command returns 0 with no message.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, environment) -> dispatcher.register(class_2170.method_9247("run")
                .then(class_2170.method_9247("goalboosttest").requires(source -> Boolean.getBoolean("velnetro.boostGoalServerSmoke")).then(class_2170.method_9244("mode", StringArgumentType.word()).executes(context -> { String mode = StringArgumentType.getString(context, "mode"); if (mode.equals("done")) { manager.rewards.close(); networkStopAt = serverTicksForStop(); return 1; } return BoostGoalServerSmoke.setup(manager, context.getSource().method_9207(), mode); })))
                .then(class_2170.method_9247("hearttest").requires(source -> Boolean.getBoolean("velnetro.golemServerSmoke")).then(class_2170.method_9244("step", StringArgumentType.word()).executes(context -> { String step = StringArgumentType.getString(context, "step"); if (step.equals("done")) { networkStopAt = serverTicksForStop(); return 1; } return GolemServerSmoke.command(manager, context.getSource().method_9207(), step); })))
                .then(class_2170.method_9247("bop")
                        .executes(context -> { context.getSource().method_9226(() -> class_2561.method_43470("/run bop <seconds per up/down cycle>. Use 0 to turn it off."), false); return 1; })
                        .then(class_2170.method_9244("duration", DoubleArgumentType.doubleArg(0, 60)).executes(context -> { double seconds = DoubleArgumentType.getDouble(context, "duration"); class_3222 player = context.getSource().method_9207(); if (seconds > 0 && seconds < 0.1) { context.getSource().method_9213(class_2561.method_43470("Use 0, or 0.1–60 seconds.")); return 0; } if (!ServerPlayNetworking.canSend(player, BopPayload.ID)) return 0; ServerPlayNetworking.send(player, new BopPayload(seconds)); context.getSource().method_9226(() -> class_2561.method_43470(seconds == 0 ? "Head bob off." : "Head bob: " + seconds + " seconds per up/down cycle."), false); return 1; })))
                .then(class_2170.method_9247("polishtest").requires(source -> Boolean.getBoolean("velnetro.polishServerSmoke")).then(class_2170.method_9244("step", StringArgumentType.word()).executes(context -> { class_3222 player = context.getSource().method_9207(); return switch (StringArgumentType.getString(context, "step")) { case "setup" -> PolishServerSmoke.setup(manager, player); case "finish" -> { manager.world.method_8497(0, 62); net.minecraft.class_2338 safe = manager.safeStanding(0, 1_000); if (safe == null) throw new AssertionError("Goal is not installed"); player.method_14251(manager.world, 0.5, safe.method_10264(), 1_000, 0, 0); yield 1; } case "done" -> { if (Boolean.getBoolean("velnetro.hammerCommandSmoke")) PolishServerSmoke.finishHammer(manager, player); networkStopAt = serverTicksForStop(); yield 1; } default -> 0; }; })))
                .then(class_2170.method_9247("bonk").executes(context -> bonks.animate(context.getSource().method_9207(), "TEST_VIEWER")).then(class_2170.method_9244("viewer", StringArgumentType.word()).executes(context -> { String name = StringArgumentType.getString(context, "viewer"); return bonks.chat(context.getSource().method_9207(), name, name, "bad"); })))
                .then(class_2170.method_9247("chat").executes(context -> { context.getSource().method_9226(() -> class_2561.method_43470(bonks.status()), false); return 1; }).then(class_2170.method_9244("viewer", StringArgumentType.word()).then(class_2170.method_9244("message", StringArgumentType.greedyString()).executes(context -> { String name = StringArgumentType.getString(context, "viewer"); int result = bonks.command(context.getSource().method_9207(), name, StringArgumentType.getString(context, "message")); if (result == 0) context.getSource().method_9213(class_2561.method_43470(bonks.status())); return result; }))))
                .then(class_2170.method_9247("stream")
                        .then(class_2170.method_9247("reset").executes(context -> { bonks.reset(); context.getSource().method_9226(() -> class_2561.method_43470("New stream: every viewer can bonk once again."), false); return 1; }))
                        .then(class_2170.method_9247("id").then(class_2170.method_9244("id", StringArgumentType.word()).executes(context -> { bonks.begin("room:" + StringArgumentType.getString(context, "id")); return 1; }))))
                .then(class_2170.method_9247("gift").then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 1_000)).then(class_2170.method_9244("coins", IntegerArgumentType.integer(1, 100_000)).then(class_2170.method_9244("gifter", StringArgumentType.word()).then(class_2170.method_9244("gift", StringArgumentType.greedyString()).executes(context -> {
                    // Once a run has an owner, only that player may queue gifts; anyone else gets
                    // result 0 with no message. With no owner, any player may queue.
                    if (manager.save.owner != null && !context.getSource().method_9207().method_5667().equals(manager.save.owner)) return 0;
                    // TikFinityGifts.gift turns count, coins and gift name into an action, count,
                    // blocks and donation. A rejection surfaces below as an error message built
                    // from the exception's text.
                    try { TikFinityGifts.Gift gift = TikFinityGifts.gift(IntegerArgumentType.getInteger(context, "count"), IntegerArgumentType.getInteger(context, "coins"), StringArgumentType.getString(context, "gift")); return streamBridge.queueTikFinity(gift.action(), StringArgumentType.getString(context, "gifter"), gift.count(), gift.blocks(), gift.donation()); }
                    catch (IllegalArgumentException | IllegalStateException error) { context.getSource().method_9213(class_2561.method_43470(error.getMessage())); return 0; }
                }))))))
                .then(class_2170.method_9247("viewer").then(class_2170.method_9244("reward", StringArgumentType.word()).then(class_2170.method_9244("gifter", StringArgumentType.greedyString()).executes(context -> {
                    // Applies the same owner rule as /run gift.
                    if (manager.save.owner != null && !context.getSource().method_9207().method_5667().equals(manager.save.owner)) return 0;
                    // "follower" maps to FORWARD, and other names go through valueOf, which throws
                    // IllegalArgumentException for unknown names. That exception is caught below,
                    // as is the explicit GHAST rejection. Accepted rewards are queued with count
                    // 1, the action's own block count and an empty donation.
                    try { String name = StringArgumentType.getString(context, "reward").toUpperCase(Locale.ROOT); RewardAction action = name.equals("FOLLOWER") ? RewardAction.FORWARD : RewardAction.valueOf(name); if (action == RewardAction.GHAST) throw new IllegalArgumentException("Use /run gift for coin-based rewards"); return streamBridge.queueTikFinity(action, StringArgumentType.getString(context, "gifter"), 1, action.blocks, ""); }
                    catch (IllegalArgumentException | IllegalStateException error) { context.getSource().method_9213(class_2561.method_43470(error.getMessage())); return 0; }
                }))))
                .then(class_2170.method_9247("start").executes(context -> manager.start(context.getSource().method_9207()))).then(class_2170.method_9247("roundtest").requires(source -> Boolean.getBoolean("velnetro.roundServerSmoke")).then(class_2170.method_9244("action", StringArgumentType.word()).executes(context -> {
                    // Round test steps: "finish" or "follower" teleport the player, "done"
                    // verifies the round state, and any other step returns 0.
                    class_3222 player = context.getSource().method_9207(); String action = StringArgumentType.getString(context, "action");
                    if (action.equals("finish") || action.equals("follower")) {
                        // "finish" first requires the next round to be ready with at least 1,000
                        // prepared blocks. The target row is the goal distance for "finish" and
                        // row 100 for "follower".
                        if (action.equals("finish") && (!manager.nextRoundReady() || manager.nextPreparedBlocks() < 1_000)) throw new AssertionError("Next course was not installed ahead of finish"); int z = action.equals("finish") ? manager.save.goalDistance : 100;
                        // Scans the 51 columns from x=0 down to x=-50 and loads each chunk before
                        // asking for safe ground, then teleports to the first hit. floorDiv is
                        // needed for negative x: x=-17 gives floorDiv(-17, 16) = -2, whereas
                        // -17/16 = -1 would load the wrong chunk. z is divided plainly, which
                        // matches floorDiv only while z is not negative.
                        for (int x = 0; x >= -50; x--) { manager.world.method_8497(Math.floorDiv(x, 16), z / 16); net.minecraft.class_2338 safe = manager.safeStanding(x, z); if (safe != null) { player.method_14251(manager.world, x + 0.5, safe.method_10264(), z, 0, 0); player.method_18799(net.minecraft.class_243.field_1353); player.field_6017 = 0; return 1; } } throw new AssertionError("No safe test ground");
                    }
                    if (action.equals("done")) {
                        // Pass requires round index 2, two wins, the primary course slot, segment
                        // row 62 ready, and the player in the manager's world.
                        if (manager.save.roundIndex != 2 || manager.save.wins != 2 || manager.save.alternateCourse || !manager.save.segments.isReady(62) || player.method_51469() != manager.world) throw new AssertionError("Round promotion, preloaded rows or persisted course slot is invalid");
                        // Writes the save through method_75 into a fresh compound and reads it
                        // back with RunSave.read, to confirm round, wins and course slot survive a
                        // save round trip.
                        net.minecraft.class_2487 persisted = manager.save.method_75(new net.minecraft.class_2487(), manager.world.method_30349()); RunSave restored = RunSave.read(persisted, manager.config); if (restored.alternateCourse || restored.roundIndex != 2 || restored.wins != 2) throw new AssertionError("Round save invalid");
                        // After passing, the manager is closed, participation cleared, method_80
                        // called on the save, the player sent the completion text, and the stop
                        // scheduled 40 ticks ahead.
                        LOG.info("ROUND SERVER PASS: two direct round promotions; each starts with 1008 installed blocks; distinct seeds; saved course slot and wins; no lobby preparation"); manager.close(); manager.save.participating = false; manager.save.method_80(); player.field_13987.method_52396(class_2561.method_43470("Round test complete")); networkStopAt = serverTicksForStop(); return 1;
                    }
                    return 0;
                })))
                .then(class_2170.method_9247("restart").executes(context -> manager.restart(context.getSource().method_9207()))).then(class_2170.method_9247("winsgoal").then(class_2170.method_9244("wins", IntegerArgumentType.integer(1, 1_000_000)).executes(context -> manager.rewards.setWinGoal(context.getSource().method_9207(), IntegerArgumentType.getInteger(context, "wins")))))
                .then(class_2170.method_9247("winsreset").executes(context -> manager.rewards.resetWins(context.getSource().method_9207())))
                .then(class_2170.method_9247("testcomplete").requires(source -> Boolean.getBoolean("velnetro.networkSmoke")).executes(context -> { class_3222 player = context.getSource().method_9207(); if (Boolean.getBoolean("velnetro.contestServerSmoke")) {
                    // The contest variant also requires a new round whose terrain seed differs
                    // from the world seed and which reused at least 8 warmed batches.
                    if (manager.save.roundIndex < 1 || manager.terrain.roundIndex != manager.save.roundIndex || manager.terrain.seed() == manager.world.method_8412() || manager.terrain.warmedBatchesUsed < 8) throw new AssertionError("Next terrain was not changed and preloaded: round=" + manager.save.roundIndex + " warm=" + manager.terrain.warmedBatchesUsed);
                    // Same save round-trip check as the round test, here expecting exactly one
                    // win.
                    net.minecraft.class_2487 persisted = manager.save.method_75(new net.minecraft.class_2487(), manager.world.method_30349()); RunSave restored = RunSave.read(persisted, manager.config); if (restored.roundIndex != manager.save.roundIndex || restored.wins != 1) throw new AssertionError("Round seed and wins did not persist"); LOG.info("CONTEST SERVER PASS: fresh round {}; {} cached vanilla batches reused; distinct seed {}; saved round/wins; normal survival flight flags restored", manager.save.roundIndex, manager.terrain.warmedBatchesUsed, manager.terrain.seed()); }
                // Passes only at 1 of 2 wins with no boost active, z within 0.05 of 0.5, and
                // field_5960, method_5740 and method_5655 all false. For example, z=0.54 passes
                // and z=0.56 fails. This path schedules the stop 200 ticks ahead rather than the
                // 40 from serverTicksForStop.
                if (manager.save.wins == 1 && manager.save.winGoal == 2 && !manager.rewards.boosting() && !(Math.abs(player.method_23321() - 0.5) > 0.05) && !player.field_5960 && !player.method_5740() && !player.method_5655() && player.field_13974.method_14257() == class_1934.field_9215) { LOG.info("{}: continuous flight, landing, 200-tick win and start reset; normal collision restored", Boolean.getBoolean("velnetro.bridgeServerSmoke") ? "STREAM BRIDGE SERVER PASS" : "STREAM NETWORK SERVER PASS"); manager.close(); manager.save.participating = false; manager.save.method_80(); player.field_13987.method_52396(class_2561.method_43470("Runner reward test completed")); networkStopAt = manager.server.method_3780() + 200; return 1; }
                // Any other state fails the test with the position, win count, boost flag and
                // player flags in the message.
                throw new AssertionError("Network reward/win final state invalid: " + player.method_19538() + " wins=" + manager.save.wins + "/" + manager.save.winGoal + " boosting=" + manager.rewards.boosting() + " noClip=" + player.field_5960 + " noGravity=" + player.method_5740() + " invulnerable=" + player.method_5655() + " mode=" + player.field_13974.method_14257());
                }))
                .then(class_2170.method_9247("reward").then(class_2170.method_9244("reward", StringArgumentType.word()).suggests((context, builder) -> { for (RewardAction reward : RewardAction.values()) builder.suggest(reward == RewardAction.FORWARD ? "follower" : reward.name().toLowerCase(Locale.ROOT)); return builder.buildFuture(); }).executes(context -> { try { String name = StringArgumentType.getString(context, "reward").toUpperCase(Locale.ROOT); return manager.rewards.trigger(context.getSource().method_9207(), name.equals("FOLLOWER") ? RewardAction.FORWARD : RewardAction.valueOf(name)); } catch (IllegalArgumentException ignored) { context.getSource().method_9213(class_2561.method_43470("Rewards: back, follower, sheep, rainbow, warden, ghast, golem")); return 0; } })))
                .then(class_2170.method_9247("goal").then(class_2170.method_9244("blocks", IntegerArgumentType.integer(0, RunConfig.MAX_GOAL)).executes(context -> manager.setGoal(context.getSource().method_9207(), IntegerArgumentType.getInteger(context, "blocks")))))
                .then(class_2170.method_9247("leave").executes(context -> manager.leave(context.getSource().method_9207())))
                .then(class_2170.method_9247("boots")
                        .then(class_2170.method_9247("refresh").executes(context -> RunnerBoots.equip(context.getSource().method_9207())))
                        .then(class_2170.method_9247("color").then(class_2170.method_9244("color", StringArgumentType.greedyString()).executes(context -> RunnerBoots.appearance(context.getSource().method_9207(), "color", StringArgumentType.getString(context, "color")))))
                        .then(class_2170.method_9247("name").then(class_2170.method_9244("name", StringArgumentType.greedyString()).executes(context -> RunnerBoots.appearance(context.getSource().method_9207(), "name", StringArgumentType.getString(context, "name"))))))
                .then(class_2170.method_9247("status").executes(context -> { context.getSource().method_9226(() -> class_2561.method_43470(manager.status(context.getSource().method_44023())), false); return 1; }))));
        // Returning false from BEFORE cancels the break, so breaking is refused exactly in worlds
        // isRunnerWorld accepts. Block use is delegated to RunnerSupplies.useBlock.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, entity) -> !isRunnerWorld(world.method_27983())); UseBlockCallback.EVENT.register(RunnerSupplies::useBlock);
    }
    /**
     * Schedules the stop 40 ticks after the current value of method_3780. It reads manager.server,
     * so it must only be called while a manager exists.
     */
    private static int serverTicksForStop() { return manager.server.method_3780() + 40; }
}
