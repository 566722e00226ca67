/*
 * Drives the shared test game through a full win: the player holds the 100-block goal, the win is
 * counted, and the next round opens in another strip world with a new terrain seed. Then the win
 * goal and count are set and reset. Every test uses the one game from TestGame, so the helpers
 * check the current goal, world and position before acting instead of assuming a fresh start.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Holding the goal for 200 ticks: a win, the next round in the other strip dimension, the win goal and reset. */
class WinTest {
    private static EndlessRunManager manager() { return VelneTroChallenge.manager; }

    /** The player on a course with a 100-block goal, no flight, standing below the goal (the pilot a new round starts is off). */
    private static class_3222 shortCourse() {
        class_3222 player = TestGame.game().player;
        TestGame.type("/runpilot off");
        if (manager().save.goalDistance != 100) TestGame.type("/run goal 100");
        if (manager().world != player.method_51469()) TestGame.enterCourse();
        // Waits until no reward boost is moving the player and the player stands in the strip
        // world, so the positions read later are stable.
        assertTrue(TestGame.tickUntil(() -> !manager().rewards.boosting() && manager().world == player.method_51469(), 10_000));
        // A player already past z 99 gets a golem reward first, so the test starts below the goal.
        if (player.method_23321() > 99) { TestGame.type("/run reward golem"); TestGame.tickUntil(() -> !manager().rewards.boosting(), 10_000); }
        return player;
    }

    private static void reachGoal(class_3222 player) {
        TestGame.type("/run reward rainbow");
        assertTrue(TestGame.tickUntil(() -> manager().rewards.countdownTicks() > 0, 1_000));
        assertEquals(100, player.method_23321(), 0.01, "the rainbow stops at the goal");
    }

    @Test
    void holdingTheGoalWinsAndTheNextRoundStartsInTheOtherStrip() {
        class_3222 player = shortCourse();
        class_3218 strip = manager().world;
        long seed = manager().terrain.seed();
        int wins = manager().save.wins;
        reachGoal(player);
        // The tick in which the countdown first shows counts as the first; 198 more make 199, and
        // the single tick inside type("") below is the 200th.
        TestGame.tick(198);
        assertEquals(wins, manager().save.wins, "199 ticks are not yet a win");
        String said = TestGame.type("");
        assertTrue(said.contains("Win! " + (wins + 1) + " / " + manager().save.winGoal), said);
        assertTrue(TestGame.tickUntil(() -> manager().world != strip, 1_000), "next round");
        assertSame(manager().world, player.method_51469());
        assertEquals(0.5, player.method_23321(), 0.01);
        assertNotEquals(seed, manager().terrain.seed());
        assertEquals(wins + 1, StreamRewardsClient.currentWins());

        assertTrue(TestGame.type("/run winsgoal 3").contains("Win goal: " + (wins + 1) + " / 3"));
        TestGame.type("/run winsreset");
        assertEquals(0, manager().save.wins);
        assertEquals(3, manager().save.winGoal);
        assertEquals(0, StreamRewardsClient.currentWins());
    }

    @Test
    void aBackwardRewardStopsTheHoldAtOnce() {
        class_3222 player = shortCourse();
        int wins = manager().save.wins;
        while (player.method_23321() < 99) {
            TestGame.type("/run reward sheep");
            TestGame.tickUntil(() -> !manager().rewards.boosting(), 10_000);
        }
        assertTrue(manager().rewards.countdownTicks() > 0, "holding the goal");
        TestGame.type("/run reward follower");
        // Only the command's own tick has passed, yet the countdown is already cleared.
        assertEquals(0, manager().rewards.countdownTicks(), "still at the goal, but pushed back");
        TestGame.tickUntil(() -> !manager().rewards.boosting(), 10_000);
        TestGame.tick(250);
        assertEquals(wins, manager().save.wins);
        // The final z of 90 is 10 blocks short of the goal that the sheep rewards reached.
        assertEquals(90, player.method_23321(), 0.01);
    }
}
