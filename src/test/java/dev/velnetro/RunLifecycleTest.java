/*
 * Exercises the /run commands that start, pause, resume, restart and set a goal, using the shared
 * player and VelneTroChallenge.manager. Tests that leave the course first put the player at a
 * fixed home spot, (5.5, 70, 7.5) in the world from method_30002, so the way back can be compared
 * as text. inCourseAt enters the course, places the player at the given z and runs two ticks so
 * the manager sees the new position before the test acts.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.*;

/** /run start again, leave and resume, restart with the lobby, goal and status. */
class RunLifecycleTest {
    private final class_3222 player = TestGame.game().player;

    private EndlessRunManager inCourseAt(double z) {
        TestGame.enterCourse();
        player.method_5859(0.5, 200, z);
        TestGame.tick(2);
        return VelneTroChallenge.manager;
    }

    @Test
    void startAgainRestocksBootsAndDirt() {
        inCourseAt(10.5);
        // Slot 0 and the feet are emptied, so a repeated start must refill both.
        player.method_31548().method_5447(0, class_1799.field_8037);
        player.method_5673(class_1304.field_6166, class_1799.field_8037);
        assertTrue(TestGame.type("/run start").contains("You are already running"));
        assertEquals(64, player.method_31548().method_5438(0).method_7947());
        assertFalse(player.method_6118(class_1304.field_6166).method_7960());
    }

    @Test
    void leaveReturnsHomeAndStartResumesDistanceAndRows() {
        // A run still active is left first, so that the home spot set next is the one the run
        // returns to.
        if (VelneTroChallenge.manager.save.participating) TestGame.type("/run leave");
        player.method_14251(TestGame.game().server.method_30002(), 5.5, 70, 7.5, 0, 0);
        EndlessRunManager manager = inCourseAt(30.5);
        assertTrue(TestGame.type("/run leave").contains("Run paused. /run start resumes your distance and terrain."));
        assertSame(TestGame.game().server.method_30002(), player.method_51469());
        assertEquals("(5.5, 70.0, 7.5)", player.method_19538().toString());
        // Rows ready and rows built are recorded before resuming; both must grow by the same
        // amount afterwards, so no row that was already ready is built again.
        long ready = manager.save.segments.readyCount(), built = manager.generatedSegments;
        TestGame.enterCourse();
        assertEquals(30.5, player.method_23321());
        assertTrue(manager.save.run.distance() >= 30.5);
        assertEquals(manager.save.segments.readyCount() - ready, manager.generatedSegments - built, "no row rebuilt");
    }

    @Test
    void restartBeginsAFreshRoundFromTheLobby() {
        if (VelneTroChallenge.manager.save.participating) TestGame.type("/run leave");
        player.method_14251(TestGame.game().server.method_30002(), 5.5, 70, 7.5, 0, 0);
        EndlessRunManager manager = inCourseAt(40.5);
        long round = manager.save.roundIndex;
        assertTrue(TestGame.type("/run restart").contains("Fresh run: distance 0, lap 0."));
        assertEquals(round + 1, manager.save.roundIndex);
        assertEquals(0, manager.save.run.distance() + manager.save.run.lap());
        // Fewer than 3 ready rows shows that the restart dropped the prepared course.
        assertTrue(manager.save.segments.readyCount() < 3);
        // In the lobby a move of 4 along x is undone: the player is held on the pad at (0.5, 65,
        // 0.5).
        TestGame.type("move 4 0 0");
        assertEquals(RunnerLobby.WORLD, player.method_51469().method_27983());
        assertEquals("(0.5, 65.0, 0.5)", player.method_19538().toString(), "held on the lobby pad");
        TestGame.type("/run restart");
        TestGame.enterCourse();
        // A restart made in the lobby still leads to a course prepared at least 1000 blocks from z
        // 0.
        assertTrue(manager.save.segments.preparedUntil(0) >= 1000);
        TestGame.type("/run leave");
        assertEquals("(5.5, 70.0, 7.5)", player.method_19538().toString(), "a restart in the lobby keeps the way home");
    }

    @Test
    void goalRestartsAndEndlessModeAndTheLimit() {
        EndlessRunManager manager = VelneTroChallenge.manager;
        String said = TestGame.type("/run goal 500");
        assertTrue(said.contains("Goal 500 blocks") && said.contains("Fresh run"), said);
        assertEquals(500, manager.save.goalDistance);
        assertTrue(TestGame.type("/run goal 0").contains("Endless mode."));
        // The command's argument ends at the limit (10 000); the manager refuses more by itself.
        assertEquals(0, manager.setGoal(player, 10_001));
        // The refused limit leaves the endless goal of 0 set by the previous command.
        assertEquals(0, manager.save.goalDistance);
    }

    @Test
    void statusFollowsThePlayer() {
        EndlessRunManager manager = inCourseAt(40.5);
        String status = TestGame.type("/run status");
        // ahead is the prepared distance in front of the player, rounded: prepared to 1040.5 from
        // z 40.5 gives 1000.
        long ahead = Math.round(manager.save.segments.preparedUntil(40.5) - 40.5);
        // The expected line fixes the total segment count shown after the ready count at 627.
        assertTrue(status.contains("Z 40.5 | distance 40.5 | best ") && status.contains(" | goal " + manager.save.goalDistance
                + " | lap 0 | ahead " + ahead + " | segments " + manager.save.segments.readyCount() + "/627"), status);
    }
}
