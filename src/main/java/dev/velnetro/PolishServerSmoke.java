/*
 * Smoke-tests the server-side rules of the run by changing a live world around the given player
 * and throwing an AssertionError at the first broken expectation. setup checks four things: damage
 * immunity on the run's worlds against a control player, dirt placement near the barriers, the
 * substitute surface water, and a prepared ice block. It can also drive chat commands through the
 * real command dispatcher. finishHammer asserts on the same hammer counter that setup resets, so
 * it sees only triggers that happen after that reset. Both methods share require, and none of the
 * block edits is reverted.
 */
package dev.velnetro;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.lang.reflect.Field;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1313;
import net.minecraft.class_1472;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_8109;
import net.minecraft.class_8791;

final class PolishServerSmoke {
    /**
     * Returns 1 when every check passes. Any failure escapes as an AssertionError, and the world
     * edits made before that point stay in place.
     */
    static int setup(EndlessRunManager manager, class_3222 player) {
        class_3218 world = manager.world;

        // This health reading is the baseline that each of the nine sources must leave unchanged,
        // even at 100000 damage. A source that is refused but still lowers health also fails the
        // check.
        float before = player.method_6032();
        class_8109 sources = player.method_48923();
        for (class_1282 source : new class_1282[]{
                sources.method_48827(), sources.method_48817(), sources.method_48824(),
                sources.method_48813(), sources.method_48822(), sources.method_48825(),
                sources.method_48829(), sources.method_51847(), sources.method_48831()
        }) require(!player.method_5643(source, 100_000f) && player.method_6032() == before,
                "runner immunity: " + source.method_5525());

        // Builds a detached player on the VelneTroChallenge.NEXT_STRIP world with the runner's
        // profile. It must refuse the damage and stay at exactly 20 health.
        class_3222 routeCaller = new class_3222(manager.server,
                manager.server.method_3847(VelneTroChallenge.NEXT_STRIP), player.method_7334(),
                class_8791.method_53821());
        require(!routeCaller.method_5643(routeCaller.method_48923().method_48829(), 100_000f)
                && routeCaller.method_6032() == 20f, "alternate course immunity");

        // The control player gets a random UUID on the server's default world, so it shows whether
        // damage still works outside the run.
        class_3222 control = new class_3222(manager.server, manager.server.method_30002(),
                new GameProfile(UUID.randomUUID(), "DamageFixture"), class_8791.method_53821());
        try {
            // Zeroing this field by reflection keeps a join grace period from absorbing the 2
            // damage, which would fail the control check for the wrong reason. If the field is
            // renamed, the lookup fails and surfaces as an AssertionError.
            Field grace = class_3222.class.getDeclaredField("joinInvulnerabilityTicks");
            grace.setAccessible(true);
            grace.setInt(control, 0);
        } catch (ReflectiveOperationException failure) {
            throw new AssertionError(failure);
        }
        require(control.method_5643(control.method_48923().method_48831(), 2f)
                && control.method_6032() < 20f, "ordinary Overworld still takes damage");

        // Forces the inventory index to zero before restocking, so the main-hand count read next
        // is the stack that useBlock would spend.
        player.method_31548().field_7545 = 0;
        RunnerSupplies.restock(player);
        int beforeBlocks = player.method_6047().method_7947();
        // For direction -1 the barrier is at (-51,250,16), inward is east and the inside cell is
        // (-50,250,16); for 1 the barrier is at (51,250,16) and inward is west. Two clicks must
        // both return the rejection result: one on the barrier's inner face, and one on the
        // outward face of dirt placed just inside it.
        for (int direction : new int[]{-1, 1}) {
            class_2338 barrier = new class_2338(direction * 51, 250, 16);
            world.method_8652(barrier, class_2246.field_10499.method_9564(), 18);
            class_2350 inward = direction < 0 ? class_2350.field_11034 : class_2350.field_11039;
            require(RunnerSupplies.useBlock(player, world, class_1268.field_5808,
                    new class_3965(class_243.method_24953(barrier), inward, barrier, false))
                    == class_1269.field_5814, "cannot attach dirt to either barrier");
            class_2338 inside = barrier.method_10093(inward);
            world.method_8652(inside, class_2246.field_10566.method_9564(), 18);
            require(RunnerSupplies.useBlock(player, world, class_1268.field_5808,
                    new class_3965(class_243.method_24953(inside), inward.method_10153(), inside, false))
                    == class_1269.field_5814, "cannot replace or build outside barrier");
        }
        // Compared once after both directions, so a rejection that still spends a block on either
        // side fails here.
        require(player.method_6047().method_7947() == beforeBlocks,
                "rejected barrier bridges consume no dirt");
        // Resets a 7 by 9 by 8 box (504 cells) to dirt at y 250 with field_10124 above it, so the
        // interior placement starts from a known layout.
        for (int x = -3; x <= 3; x++) for (int z = 12; z <= 20; z++) for (int y = 250; y < 258; y++)
            world.method_8652(new class_2338(x, y, z), y == 250
                    ? class_2246.field_10566.method_9564() : class_2246.field_10124.method_9564(), 18);
        // Clicking the top of the interior dirt must give field_5811, a result different from the
        // rejection constant. This shows the barrier rule does not block every placement.
        class_2338 interior = new class_2338(0, 250, 16);
        require(RunnerSupplies.useBlock(player, world, class_1268.field_5808,
                new class_3965(class_243.method_24953(interior), class_2350.field_11036,
                interior, false)) == class_1269.field_5811,
                "ordinary interior dirt bridges remain allowed");

        // Filling x 12, z 16 from y 248 to 251 with field_10382 must turn only the exposed top
        // cell into RunnerWater.BLOCK. The three cells below stay plain fluid.
        class_2338 top = new class_2338(12, 251, 16);
        for (int y = 248; y <= 251; y++)
            world.method_8652(new class_2338(12, y, 16), class_2246.field_10382.method_9564(), 18);
        require(world.method_8320(top).method_27852(RunnerWater.BLOCK), "exposed water fallback");
        for (int y = 248; y < 251; y++)
            require(world.method_8320(new class_2338(12, y, 16)).method_27852(class_2246.field_10382),
                    "underwater remains fluid");

        // Collision is queried per entity context. The top cell must give the player a non-empty
        // shape and the sheep an empty one, and it must refuse sheep spawning.
        require(!world.method_8320(top).method_26194(world, top, class_3726.method_16195(player))
                .method_1110(), "player supported");
        class_1472 sheep = new class_1472(class_1299.field_6115, world);
        require(world.method_8320(top).method_26194(world, top, class_3726.method_16195(sheep))
                .method_1110(), "animal not supported");
        require(!world.method_8320(top).method_26170(world, top, class_1299.field_6115), "animal spawning denied");
        // The sheep starts 1 above the top cell and moves 0.2 down. It must end below 252 without
        // landing, so the empty shape also holds during real movement.
        sheep.method_5814(12.5D, 252D, 16.5D);
        sheep.method_5784(class_1313.field_6308, new class_243(0D, -0.2D, 0D));
        require(sheep.method_23318() < 252D && !sheep.method_24828(),
                "animal falls through the fallback into water");
        // Stacking water on top moves the substitute block up to y 252 and turns 251 into fluid.
        // Removing that water must bring the substitute back to 251.
        world.method_8652(top.method_10084(), class_2246.field_10382.method_9564(), 18);
        require(world.method_8320(top).method_27852(class_2246.field_10382)
                && world.method_8320(top.method_10084()).method_27852(RunnerWater.BLOCK),
                "rising water moves supported surface upward");
        world.method_8652(top.method_10084(), class_2246.field_10124.method_9564(), 18);
        require(world.method_8320(top).method_27852(RunnerWater.BLOCK),
                "falling water restores supported surface");

        // The top cell maps to chunk (0, 1), because 12 >> 4 is 0 and 16 >> 4 is 1. Inside the
        // chunk, local z is 0 and y 248 becomes section offset 8. Writing straight into the
        // sections leaves all four cells as RunnerWater.BLOCK; convertChunk must keep only the top
        // one and return 250 to fluid.
        class_2818 chunk = world.method_8497(top.method_10263() >> 4, top.method_10260() >> 4);
        for (int y = 248; y <= 251; y++)
            chunk.method_38259(chunk.method_31602(y)).method_12256(12, y & 15, 0,
                    RunnerWater.BLOCK.method_9564(), false);
        RunnerWater.convertChunk(chunk);
        require(chunk.method_8320(top).method_27852(RunnerWater.BLOCK)
                && chunk.method_8320(top.method_10074()).method_27852(class_2246.field_10382),
                "old deep fake-water migration");

        // Placing field_10110 at the same cell must repeat the water rules: no sheep spawning, an
        // empty shape for the sheep and a solid one for the player.
        world.method_8652(top, class_2246.field_10110.method_9564(), 18);
        require(!world.method_8320(top).method_26170(world, top, class_1299.field_6115),
                "proximity ice spawning denied");
        require(world.method_8320(top).method_26194(world, top, class_3726.method_16195(sheep))
                .method_1110(), "animals cannot stand on proximity ice");
        require(!world.method_8320(top).method_26194(world, top, class_3726.method_16195(player))
                .method_1110(), "proximity ice supports player");

        // Puts the player at rest on the interior dirt floor and clears field_6017, so later steps
        // start from a known position.
        player.method_14251(world, 0.5D, 251D, 16.5D, 0f, 0f);
        player.method_18799(class_243.field_1353);
        player.field_6017 = 0f;
        // Resetting the counter here is what limits the total asserted in finishHammer to later
        // triggers.
        VelneTroChallenge.bonks.reset();
        // Runs only when the system property velnetro.hammerCommandSmoke is "true".
        // Boolean.getBoolean yields false when the property is unset.
        if (Boolean.getBoolean("velnetro.hammerCommandSmoke")) {
            CommandDispatcher<class_2168> dispatcher =
                    manager.server.method_3734().method_9235();
            // Uses the player's command source raised to permission level 4, so the run command is
            // not refused for lack of permission.
            class_2168 source = player.method_5671().method_9206(4);
            try {
                // Each phrase, including ones that only contain "bad" in some form, must return 1
                // without spending the hammer.
                for (String phrase : new String[]{"Hello", "badminton", "not bad", "BAD!"}) {
                    require(dispatcher.execute("run chat TestViewer " + phrase, source) == 1,
                            "ordinary chat acknowledged without consuming hammer");
                }
                // The command with no viewer or phrase must also return 1, as a status query.
                require(dispatcher.execute("run chat", source) == 1, "chat status command");
            } catch (CommandSyntaxException failure) {
                throw new AssertionError(failure);
            }
            VelneTroChallenge.LOG.info("HAMMER COMMAND SERVER PASS: ignored comments return success to TikFinity and preserve viewer allowance");
        }
        VelneTroChallenge.LOG.info("POLISH SERVER ENVIRONMENT PASS: nine damage types blocked; alternate course protected; normal world damage unchanged; surface-only water; animals pass through and cannot spawn; moving water level; legacy deep water; player-only ice; both barrier bridges rejected without consuming dirt; interior bridging allowed");
        return 1;
    }

    /**
     * Expects 1 for the two "bad" lines, which are asserted as repeats, and 1 for a phrase that is
     * not "bad". Expects 0 for a viewer name containing "+". The status text must report exactly
     * two triggers.
     */
    static void finishHammer(EndlessRunManager manager, class_3222 player) {
        CommandDispatcher<class_2168> dispatcher =
                manager.server.method_3734().method_9235();
        class_2168 source = player.method_5671().method_9206(4);
        try {
            require(dispatcher.execute("run chat testVIEWER BAD", source) == 1,
                    "repeat viewer is successful no-op");
            require(dispatcher.execute("run chat NewViewer bad", source) == 1,
                    "second repeat is successful no-op");
            require(dispatcher.execute("run chat invalid+viewer bad", source) == 0,
                    "invalid username reports actionable failure");
            require(dispatcher.execute("run chat FreshViewer hello", source) == 1,
                    "non-Bad does not need viewer allowance");
            require(VelneTroChallenge.bonks.status().contains("Hammers triggered: 2."),
                    "exactly two viewers triggered");
        } catch (CommandSyntaxException failure) {
            throw new AssertionError(failure);
        }
        VelneTroChallenge.LOG.info("HAMMER COMMAND SERVER FINAL PASS: duplicate Bad returns success; unresolved username fails visibly; exactly two triggers; {}",
                VelneTroChallenge.bonks.status());
    }

    /**
     * Throws AssertionError, which is an Error, so the surrounding catch blocks for
     * CommandSyntaxException never swallow a failed check.
     */
    private static void require(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }
}
