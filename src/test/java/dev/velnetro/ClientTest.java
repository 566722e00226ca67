/*
 * Tests the client side of a 40-block course in the shared TestGame: the HUD texts, a gift flight
 * and its end, holding the goal into the next round, the autopilot's Baritone settings and goals,
 * the head bob setting and its file, the follow camera's perspective and saved pitch, and
 * unloading rows that are being rebuilt. Tests drive the game through typed commands and ticks,
 * and they read results from client objects, the server player and config files.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import baritone.api.BaritoneAPI;
import baritone.api.Settings;
import baritone.api.pathing.goals.Goal;
import baritone.api.pathing.goals.GoalComposite;
import baritone.api.pathing.goals.GoalXZ;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1802;
import net.minecraft.class_315;
import net.minecraft.class_5498;
import net.minecraft.class_631;

/** The client's jobs on a 40-block course: HUD, autopilot, head bob, follow camera, terrain visibility, boost motion. */
class ClientTest {
    private static List<String> hud() {
        // Renders one HUD frame to hud.png and returns the texts it drew.
        return TestGame.game().hud(Path.of("hud.png")).texts;
    }

    private static String drawn() {
        return String.join("\n", hud());
    }

    private static void course() {
        // The pilot is turned off and the goal set before entering, so each run starts with a
        // 40-block goal and no autopilot.
        TestGame.type("/runpilot off", "/run goal 40");
        TestGame.enterCourse();
    }

    private static Goal baritoneGoal() {
        return BaritoneAPI.getProvider().getPrimaryBaritone().getCustomGoalProcess().getGoal();
    }

    @Test
    void hudShowsTheRunOnlyInRunnerWorldsAndTheLobby() {
        TestGame.type("/run leave");
        assertEquals(List.of(), hud());
        TestGame.type("/run goal 0");
        String lobby = drawn();
        // A goal of 0 is shown as infinity in the lobby.
        assertTrue(lobby.startsWith("0 / ∞\nPreparing · "), lobby);
        course();
        String run = drawn();
        assertTrue(run.matches("\\d+ / 40\nDISTANCE GOAL\nWINS  \\d+ / \\d+"), run);
    }

    @Test
    void rewardFlightShowsNoticeAndLabelAndTheClientReportsItsEnd() throws InterruptedException {
        course();
        TestGame.type("/run reward sheep");
        assertTrue(TestGame.tickUntil(BoostMotionClient::isActive, 100));
        TestGame.tick(5);
        List<String> flight = hud();
        assertTrue(flight.contains("GIFTER_NAME DONATED") && flight.contains("1x Sheep Gift"), flight.toString());
        assertTrue(flight.contains("GIFTER_NAME"), "gifter label: " + flight);
        assertTrue(TestGame.game().client.field_1724.field_5960, "client player moved through the flight");
        assertTrue(TestGame.tickUntil(() -> !BoostMotionClient.isActive(), 3000));
        assertTrue(TestGame.game().client.field_1724.method_23321() > 30);
        TestGame.tick(2);
        assertFalse(VelneTroChallenge.manager.rewards.motionLocked(), "boost-done ends the motion lock");
        // Waits in real time because the check is whether the donation notice is gone about 3
        // seconds later.
        Thread.sleep(3_100);
        assertFalse(drawn().contains("DONATED"));
    }

    @Test
    void holdingTheGoalCountsDownAndTheNextRoundStartsThePilot() {
        course();
        TestGame.type("/run reward sheep");
        assertTrue(TestGame.tickUntil(StreamRewardsClient::holdingGoal, 3000));
        TestGame.tick(30);
        String held = drawn();
        assertTrue(held.contains("HOLD THE GOAL") && held.contains("40 / 40"), held);
        long round = TerrainVisibilityClient.roundIndex();
        assertTrue(TestGame.tickUntil(RunPilotClient::isEnabled, 3000), "pilot started itself");
        // A new round raises the client's round index.
        assertTrue(TerrainVisibilityClient.roundIndex() > round);
    }

    @Test
    void pilotSetsBaritoneAimsAtTheGoalPausesForFlightsAndRestores() {
        TestGame.type("/run leave");
        // The pilot refuses to start outside the strip.
        assertTrue(TestGame.type("/runpilot on").contains("Enter the strip with /run start first."));
        course();
        Settings settings = BaritoneAPI.getSettings();
        assertTrue(TestGame.type("/runpilot reverse", "/runpilot status").contains("Reached the start of the run."));
        assertTrue(settings.allowBreak.value);
        TestGame.type("/runpilot on");
        // Turning the pilot on disables breaking, chunk caching and path rendering, and enables
        // placing and parkour.
        assertFalse(settings.allowBreak.value || settings.chunkCaching.value || settings.renderPath.value);
        assertTrue(settings.allowPlace.value && settings.allowParkour.value);
        assertEquals(List.of(class_1802.field_8831), settings.acceptableThrowawayItems.value);
        TestGame.tick(20);
        Goal[] front = ((GoalComposite) baritoneGoal()).goals();
        // The first and last composite goals are at x -48 and 48, both at z 40, which is the goal.
        assertEquals(List.of(new GoalXZ(-48, 40), new GoalXZ(48, 40)), List.of(front[0], front[front.length - 1]));
        double start = runnerZ();
        TestGame.tick(60);
        double ahead = runnerZ();
        assertTrue(ahead > start + 10, "the runner walks toward the goal: " + start + " -> " + ahead);
        TestGame.type("/runpilot reverse");
        TestGame.tick(40);
        assertTrue(runnerZ() < ahead - 5, "and back in reverse: " + runnerZ());
        assertTrue(TestGame.type("/runpilot off").contains("Autopilot off."));
        assertTrue(settings.allowBreak.value);
        // Turning the pilot off restores allowBreak, and allowParkour is false again.
        assertFalse(settings.allowParkour.value);
        double stopped = runnerZ();
        TestGame.tick(20);
        assertEquals(stopped, runnerZ());
        TestGame.type("/runpilot on", "/run reward sheep");
        // A reward flight clears the Baritone goal within 40 ticks.
        assertTrue(TestGame.tickUntil(() -> baritoneGoal() == null, 40), "a flight pauses the pilot");
        TestGame.type("/runpilot off");
    }

    /** Where the server sees the runner. */
    private static double runnerZ() {
        return TestGame.game().player.method_23321();
    }

    @Test
    void bopDurationReachesTheClientAndIsSaved() throws Exception {
        Path file = Path.of("config/velnetro_music.json");
        assertTrue(TestGame.type("/run bop 2").contains("Head bob: 2.0 seconds per up/down cycle."));
        assertTrue(TestGame.type("/runbeat status").contains("Constant head bob 2.0 seconds"));
        assertTrue(Files.readString(file).contains("\"durationSeconds\": 2.0"), Files.readString(file));
        // 0.05 lies between 0 and the 0.1 minimum, so it is rejected.
        assertTrue(TestGame.type("/run bop 0.05").contains("Use 0, or 0.1–60 seconds."));
        assertTrue(TestGame.type("/run bop 0", "/runbeat status").contains("Constant head bob off"));
        assertTrue(Files.readString(file).contains("\"enabled\": false"));
        assertTrue(TestGame.type("/runbeat on", "/runbeat status").contains("Constant head bob 2.0 seconds"));
    }

    @Test
    void followCameraTakesTheRearViewOnTheStripAndKeepsItsPitch() throws Exception {
        class_315 options = TestGame.game().client.field_1690;
        TestGame.type("/run leave");
        assertEquals(class_5498.field_26664, options.method_31044());
        assertFalse(FollowCameraClient.scroll(1L, 1));
        course();
        assertEquals(class_5498.field_26665, options.method_31044());
        float pitch = FollowCameraClient.pitch();
        assertTrue(FollowCameraClient.scroll(1L, -2));
        // Two scroll steps lower the pitch by 6, but never below 8; a pitch of 12, for example,
        // becomes 8.
        assertEquals(Math.max(8, pitch - 6), FollowCameraClient.pitch());
        // The pitch is written only some time after the change, so the test waits 600 ms and ticks
        // once before it reads the file.
        Thread.sleep(600);
        TestGame.tick(1);
        assertEquals("{\"pitch\": " + FollowCameraClient.pitch() + "}\n", Files.readString(Path.of("config/velnetro_camera.json")));
        TestGame.type("/run leave");
        assertEquals(class_5498.field_26664, options.method_31044());
    }

    @Test
    void chunksOfARowBeingRebuiltAreUnloadedOnTheClient() {
        course();
        class_631 chunks = TestGame.game().client.field_1687.method_2935();
        // Chunks (0, 1) and (-4, 1) are the middle and leftmost columns of course row 1.
        assertTrue(TestGame.tickUntil(() -> chunks.method_12123(0, 1) && chunks.method_12123(-4, 1), 100));
        VelneTroChallenge.manager.save.segments.begin(1);
        TestGame.tick(2);
        // Beginning a rebuild of row 1 unloads that row on the client while row 0 stays loaded.
        assertFalse(chunks.method_12123(0, 1) || chunks.method_12123(-4, 1));
        assertTrue(chunks.method_12123(0, 0));
        VelneTroChallenge.manager.save.segments.finish(1);
    }
}
