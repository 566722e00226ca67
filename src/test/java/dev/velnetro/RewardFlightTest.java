/*
 * Drives the stream rewards through /run reward, the reward keys and the queue. Each test then
 * checks the server side through the manager's StreamRewards and the client side through
 * BoostMotionClient, StreamRewardsClient and DonationHudClient. Every test starts from runner(),
 * which waits for any earlier flight to end, so tests do not depend on each other's order on the
 * shared game. A flight is judged by its actor entity, the player's flags while flying, and the z
 * and distance after landing.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1297;
import net.minecraft.class_1439;
import net.minecraft.class_1472;
import net.minecraft.class_1571;
import net.minecraft.class_1642;
import net.minecraft.class_3222;
import net.minecraft.class_4760;
import net.minecraft.class_7260;

/** /run reward and the reward keys: flights with their actors, the queue, opposing rewards, clamping. */
class RewardFlightTest {
    private static StreamRewards rewards() { return VelneTroChallenge.manager.rewards; }

    /**
     * Enters the course only when the player is outside the manager's world, so a run left by an
     * earlier test is reused.
     */
    private static class_3222 runner() {
        class_3222 player = TestGame.game().player;
        if (VelneTroChallenge.manager.world != player.method_51469()) TestGame.enterCourse();
        land();
        return player;
    }

    /**
     * Waits up to 10 000 ticks for the server to stop boosting; a timeout fails the test instead
     * of hanging it.
     */
    private static void land() { assertTrue(TestGame.tickUntil(() -> !rewards().boosting(), 10_000)); }

    @Test
    void eachRewardFliesWithItsActorAndGivesThePlayerBack() {
        class_3222 player = runner();
        var world = VelneTroChallenge.manager.world;
        // Each row pairs a command name with the class its actor must have; rainbow and sheep
        // expect the same class.
        Object[][] flights = {{"rainbow", class_1472.class}, {"sheep", class_1472.class}, {"follower", class_1642.class},
                {"back", class_4760.class}, {"golem", class_1439.class}, {"ghast", class_1571.class}, {"warden", class_7260.class}};
        for (Object[] flight : flights) {
            // follower has no constant of its own and maps to FORWARD; every other name is
            // upper-cased, so "rainbow" becomes RAINBOW.
            RewardAction reward = flight[0].equals("follower") ? RewardAction.FORWARD : RewardAction.valueOf(((String) flight[0]).toUpperCase(Locale.ROOT));
            // The landing is the current z plus the reward's signed blocks, floored at 0.5: from z
            // 30.5, blocks of -100 would give -69.5, so 0.5 is expected instead.
            double expected = Math.max(0.5, player.method_23321() + reward.blocks); // the warden meets z 0.5
            TestGame.type("/run reward " + flight[0]);
            assertEquals("1x " + reward.label, DonationHudClient.lastDonation);
            class_1297 actor = world.method_8469(BoostMotionClient.actorId());
            assertInstanceOf((Class<?>) flight[1], actor, reward.name());
            // Only sheep rewards and BACK carry the player on the actor; for the others the riding
            // check must be false.
            assertEquals(reward.sheep || reward == RewardAction.BACK, player.method_5854() == actor, "carried");
            // For GHAST the fireball must already be ahead of the player, at a greater z.
            if (reward == RewardAction.GHAST) assertTrue(world.method_8469(BoostMotionClient.fireballId()).method_23321() > player.method_23321());
            // All three player flags and the client's boosting flag must be set during the flight;
            // after landing the same three flags must be cleared.
            assertTrue(player.field_5960 && player.method_5655() && player.method_5740() && StreamRewardsClient.boosting());
            land();
            assertEquals(expected, player.method_23321(), 0.01, reward.name());
            assertNull(world.method_8469(actor.method_5628()), "actor removed");
            assertFalse(player.field_5960 || player.method_5655() || player.method_5740(), "own flags back");
            assertFalse(world.method_8320(player.method_24515().method_10074()).method_26215(), "on ground");
            // The distance is printed with one decimal in the ROOT locale, so it must equal the
            // landing z as written, for example "distance 50.5".
            assertTrue(TestGame.type("/run status").contains(String.format(Locale.ROOT, "distance %.1f", expected)));
        }
    }

    @Test
    void anOppositeRewardOffsetsTheFlightOneAtATime() {
        class_3222 player = runner();
        // Below z 100 a rainbow is flown first, so that start + 50 - 100 - 10 stays above the 0.5
        // floor and the plain sum holds.
        if (player.method_23321() < 100) { TestGame.type("/run reward rainbow"); land(); }
        double start = player.method_23321();
        TestGame.type("/run reward sheep", "/run reward back", "/run reward follower");
        // The sheep and the opposing back fly together, while the follower waits in the queue
        // until one of them ends.
        assertEquals(2, rewards().activeCount());
        assertEquals(1, rewards().queuedCount(), "the follower waits");
        assertNotNull(VelneTroChallenge.manager.world.method_8469(BoostMotionClient.opponentId()));
        land();
        // From z 120.5 the expected landing is 120.5 + 50 - 100 - 10 = 60.5.
        assertEquals(start + 50 - 100 - 10, player.method_23321(), 0.01);
    }

    @Test
    void theQueueHoldsSixteenAndLeavingDropsIt() {
        runner();
        // This first sheep becomes the active flight, so all sixteen that follow go to the queue.
        TestGame.type("/run reward sheep");
        for (int i = 0; i < 16; i++) TestGame.game().run("/run reward sheep");
        assertEquals(16, rewards().queuedCount());
        // A seventeenth reward is refused with this message, and the queue stays at 16.
        assertTrue(TestGame.type("/run reward sheep").contains("Reward queue full; try again after the current boosts."));
        assertEquals(16, rewards().queuedCount());
        TestGame.type("/run leave");
        assertFalse(rewards().boosting());
    }

    @Test
    void unknownNamesAndRewardsWhileNotRunningChangeNothing() {
        class_3222 player = runner();
        // An unknown name lists the known rewards and starts nothing.
        assertTrue(TestGame.type("/run reward dragon").contains("Rewards: back, follower, sheep, rainbow, warden, ghast, golem"));
        assertFalse(rewards().boosting());
        TestGame.type("/run leave");
        double z = player.method_23321();
        // After leaving, neither the command nor the F12 key may start a flight over 20 ticks, and
        // z stays unchanged.
        TestGame.type("/run reward sheep", "key F12");
        TestGame.tick(20);
        assertFalse(rewards().boosting());
        assertEquals(z, player.method_23321());
    }

    @Test
    void rewardKeysStartTheirFlightsAndBoostDoneEndsTheLock() {
        runner();
        // F11 (sheep) is also the fullscreen key: only the RunnerRewardKeys mixin, not woven here, gives it to the reward.
        String[][] keys = {{"F12", "RAINBOW"}, {"F10", "FORWARD"}, {"F9", "BACK"}, {"F7", "GHAST"}, {"F8", "WARDEN"}};
        for (String[] key : keys) {
            TestGame.type("key " + key[0]);
            // The key's message may take up to 5 ticks to reach the server; the state's reward
            // must reach 0 or more, and then equal the ordinal of the mapped reward.
            assertTrue(TestGame.tickUntil(() -> rewards().state().reward() >= 0, 5), key[0]);
            assertEquals(RewardAction.valueOf(key[1]).ordinal(), rewards().state().reward(), key[0]);
            land();
            // After landing, the lock must clear within 5 ticks.
            assertTrue(TestGame.tickUntil(() -> !rewards().motionLocked(), 5), "the client's boost-done ends the lock");
        }
    }
}
