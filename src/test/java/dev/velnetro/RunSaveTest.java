/*
 * Checks how RunSave writes itself to NBT and reads itself back under a RunConfig: a full round
 * trip, refusals, repairs, and the move of a run saved under a shorter course onto the default
 * one. Most tests write a save with nbt, change or remove one key in the compound, and call
 * RunSave.read with CONFIG. One test instead stops the shared game and starts a second JVM on the
 * same class path to see that the run survives a restart.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import dev.velnetro.core.RunConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class RunSaveTest {
    private static final RunConfig CONFIG = RunConfig.DEFAULT;
    /**
     * SHORT's first value, 4096, is the course length that the later-lap test multiplies by 3.
     */
    private static final RunConfig SHORT = new RunConfig(4096, 1000, 1024, 16, 40, 16000, 6);

    private static class_2487 nbt(RunSave save) {
        return save.method_75(new class_2487(), null);
    }

    @Test
    void roundTripKeepsTheRun() {
        RunSave save = new RunSave(CONFIG);
        save.segments.finish(1);
        // A row index past the segment count stands for a later lap's row; the snapshot comparison
        // covers both finished rows.
        save.segments.finish(CONFIG.segmentCount() + 5L);
        save.run.restore(2, 20_500.5);
        save.owner = UUID.randomUUID();
        save.participating = true;
        save.goalDistance = 3000;
        save.wins = 3;
        save.winGoal = 5;
        save.roundIndex = 7;
        save.alternateCourse = true;
        save.amplifiedTerrain = false;
        save.lastSafeZ = 412.5;
        save.returnDimension = "minecraft:the_nether";
        save.returnX = 1.5;
        save.returnY = 64;
        save.returnZ = -3;
        save.returnYaw = 90;
        save.returnPitch = -10;
        RunSave read = RunSave.read(nbt(save), CONFIG);
        assertArrayEquals(save.segments.snapshot(), read.segments.snapshot());
        // Comparing lists of fields shows every value in a single failure message.
        assertEquals(List.of(2L, 20_500.5, save.owner, true, 3000, 3, 5, 7L, true, false, 412.5),
                List.of(read.run.lap(), read.run.distance(), read.owner, read.participating, read.goalDistance,
                        read.wins, read.winGoal, read.roundIndex, read.alternateCourse, read.amplifiedTerrain, read.lastSafeZ));
        assertEquals(List.of("minecraft:the_nether", 1.5, 64.0, -3.0, 90f, -10f),
                List.of(read.returnDimension, read.returnX, read.returnY, read.returnZ, read.returnYaw, read.returnPitch));
    }

    @Test
    void theRunOutlastsTheGame() throws Exception {
        TestGame.enterCourse();
        EndlessRunManager manager = VelneTroChallenge.manager;
        TestGame.game().player.method_5859(0.5, 200, 300.5);
        // Up to 60 000 ticks for rows to be prepared 1000 blocks past z 300.5, so the built course
        // can be checked after the restart.
        assertTrue(TestGame.tickUntil(() -> manager.save.segments.preparedUntil(300.5) >= 1300.5, 60_000));
        TestGame.game().stop();
        // The README's start again, in the same folder: it reads the saved run and the built course back.
        Process next = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-Dvelnetro.seed=42",
                "-Dvelnetro.chatPort=" + Integer.getInteger("velnetro.chatPort"), "-cp", System.getProperty("java.class.path"),
                "stubs.Launcher").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (var in = next.getOutputStream()) {
            // The whole script is written and the stream closed at once; "wait 100" lets ticks
            // pass between the first status and /run start.
            in.write("/run status\nwait 100\n/run start\n/run status\n".getBytes());
        }
        // Reads the second game's output until that process closes it.
        String said = new String(next.getInputStream().readAllBytes());
        assertTrue(said.contains("Z 300.5 | distance 300.5 | best 300.5 | goal 10000 | lap 0"), said);
        // The start must report an active run, and the second status must still show z 300.5, with
        // "| ready" at the end of a line.
        assertTrue(said.contains("You are already running.") && said.matches("(?s).*Z 300.5 .*Z 300.5 .*\\| ready\\R.*"), said);
    }

    @ParameterizedTest
    @CsvSource({"courseLength, 10048", "courseLength, 112", "baseHeight, 41"})
    void rejectsShrunkOrRaisedCourse(String key, int value) {
        // Each row overwrites one int key in a default save; read must throw IllegalStateException
        // for every one.
        class_2487 n = nbt(new RunSave(CONFIG));
        n.method_10569(key, value);
        assertThrows(IllegalStateException.class, () -> RunSave.read(n, CONFIG));
    }

    @Test
    void rejectsCorruptRunData() {
        class_2487 misplaced = nbt(new RunSave(CONFIG)), negative = nbt(new RunSave(CONFIG));
        long[] segments = new RunSave(CONFIG).segments.snapshot();
        // Slot 0 holding row 1 puts a row in the wrong slot: a row's slot is its index modulo the
        // segment count, as the later-lap row in slot 3 shows below.
        segments[0] = 1;
        misplaced.method_10564("segments", segments);
        negative.method_10544("lap", -1);
        assertThrows(IllegalArgumentException.class, () -> RunSave.read(misplaced, CONFIG));
        assertThrows(IllegalArgumentException.class, () -> RunSave.read(negative, CONFIG));
    }

    @Test
    void olderTerrainRevisionIsRebuilt() {
        RunSave save = new RunSave(CONFIG);
        save.segments.finish(0);
        class_2487 n = nbt(save);
        // With terrainRevision 2 the one finished row is not kept, so it is built again.
        n.method_10569("terrainRevision", 2);
        assertEquals(0, RunSave.read(n, CONFIG).segments.readyCount());
    }

    @Test
    void goalOutsideTheCourseOrMissingIsCleared() {
        class_2487 n = nbt(new RunSave(CONFIG));
        // A goal above maxGoal and a missing key both read back as 0, endless mode.
        n.method_10569("goalDistance", CONFIG.maxGoal() + 1);
        assertEquals(0, RunSave.read(n, CONFIG).goalDistance);
        n.method_10551("goalDistance");
        assertEquals(0, RunSave.read(n, CONFIG).goalDistance);
    }

    @Test
    void countersAreClamped() {
        class_2487 n = nbt(new RunSave(CONFIG));
        n.method_10569("wins", -2);
        n.method_10569("winGoal", 0);
        n.method_10544("roundIndex", -5);
        RunSave read = RunSave.read(n, CONFIG);
        // wins -2 becomes 0, winGoal 0 becomes 1 and roundIndex -5 becomes 0.
        assertEquals(List.of(0, 1, 0L), List.of(read.wins, read.winGoal, read.roundIndex));
        n.method_10551("winGoal");
        // Without the key, winGoal falls back to 10.
        assertEquals(10, RunSave.read(n, CONFIG).winGoal);
    }

    @Test
    void shorterCourseOnFirstLapKeepsItsBuiltRows() {
        RunSave old = new RunSave(SHORT);
        for (int i = 0; i < SHORT.segmentCount(); i++) old.segments.finish(i);
        old.segments.finish(SHORT.segmentCount() + 3L); // a later lap's row in slot 3
        old.goalDistance = 1000;
        old.lastSafeZ = 900;
        RunSave read = RunSave.read(nbt(old), CONFIG);
        // Row 254 is kept; slot 3 lost its later-lap row, and the old last row 255 is dropped, so
        // two rows fewer than SHORT's segment count remain ready.
        assertTrue(read.segments.isReady(254));
        assertFalse(read.segments.isReady(3));
        assertFalse(read.segments.isReady(255)); // the old course's last row is rebuilt
        assertEquals(SHORT.segmentCount() - 2, read.segments.readyCount());
        // A goal of 1000 under SHORT reads back as CONFIG.maxGoal().
        assertEquals(CONFIG.maxGoal(), read.goalDistance);
        assertEquals(900, read.lastSafeZ);
    }

    @Test
    void shorterCourseOnALaterLapKeepsTheAbsolutePosition() {
        RunSave old = new RunSave(SHORT);
        old.segments.finish(0);
        old.run.restore(3, 13_288);
        old.lastSafeZ = 1000;
        old.goalDistance = 500;
        RunSave read = RunSave.read(nbt(old), CONFIG);
        assertEquals(1, read.run.lap());
        // The absolute z is kept: 3 × 4096 + 1000 = 13 288, which under the default course length
        // is lap 1 with lastSafeZ 13 288 − courseLength.
        assertEquals(3 * 4096 + 1000 - CONFIG.courseLength(), read.lastSafeZ);
        assertEquals(13_288, read.run.distance());
        // No row is kept when the run was on a later lap.
        assertEquals(0, read.segments.readyCount());
        assertEquals(500, read.goalDistance);
    }
}
