package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_3222;

/** Endless mode: the course's end wraps to lap 1 at z 0.5; walking back over the start wraps back. */
class EndlessWrapTest {
    @Test
    void endWrapsForwardAndStartWrapsBackKeepingDistance() {
        class_3222 player = TestGame.game().player;
        TestGame.type("/run goal 0");
        TestGame.enterCourse();
        EndlessRunManager manager = VelneTroChallenge.manager;
        // In place of a 10 km walk: rows count as prepared; the last two are really built.
        long[] rows = manager.save.segments.snapshot();
        for (int i = 0; i < rows.length; i++) rows[i] = i < 625 ? i : -1;
        manager.save.segments.restore(rows);
        // The player is teleported near the end, since rows past 624 were left unprepared above.
        player.method_5859(0.5, 300, 9990.5);
        assertTrue(TestGame.tickUntil(() -> manager.save.segments.isReady(626) && manager.save.segments.isReady(628), 5_000));
        player.method_5859(0.5, 300, 10031);
        TestGame.type("move 0 0 0.5");
        // Stepping 0.5 from z 10031 crosses the end. The run lands at z 0.5 on lap 1.
        assertEquals(1, manager.save.run.lap());
        assertEquals(0.5, player.method_23321());
        // The distance is one course length, 10032, plus z 0.5.
        assertEquals(10032.5, manager.save.run.distance());
        TestGame.tick(200);
        // Standing on the landing must not count as crossing back over the start.
        assertEquals(1, manager.save.run.lap(), "standing still on the landing keeps lap 1");
        TestGame.type("move 0 0 2");
        TestGame.tick(40);
        assertEquals(1, manager.save.run.lap(), "still on lap 1");
        double best = manager.save.run.distance();
        TestGame.type("move 0 0 -2.5");
        assertEquals(0, manager.save.run.lap());
        assertEquals(10030.5, player.method_23321());
        // Wrapping back lowers the lap but never the best distance.
        assertEquals(best, manager.save.run.distance(), "distance kept");
    }
}
