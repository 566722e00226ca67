package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class RunConfigTest {
    @ParameterizedTest
    @CsvSource({
            "10032, 1000, 1024, 32, 40, 16000, 6", // segments are not chunk rows
            "112, 32, 16, 16, 40, 16000, 6",       // course too short
            "16400, 1000, 1024, 16, 40, 16000, 6", // course too long
            "10040, 1000, 1024, 16, 40, 16000, 6", // course not whole segments
            "10032, 16, 1024, 16, 40, 16000, 6",   // too little generated ahead
            "10032, 1000, 8, 16, 40, 16000, 6",    // too little kept behind
            "1024, 500, 492, 16, 40, 16000, 6",    // ahead + behind + 32 fills the course
            "10032, 1000, 1024, 16, 23, 16000, 6", // terrain too low
            "10032, 1000, 1024, 16, 81, 16000, 6", // terrain too high
            "10032, 1000, 1024, 16, 40, 255, 6",   // too few blocks per tick
            "10032, 1000, 1024, 16, 40, 100001, 6",
            "10032, 1000, 1024, 16, 40, 16000, 0", // tick budget out of range
            "10032, 1000, 1024, 16, 40, 16000, 21"})
    void rejectsInvalidConfig(int course, int ahead, int behind, int segment, int base, int blocks, int millis) {
        // Each row changes one value of the valid row (10032, 1000, 1024, 16, 40, 16000, 6):
        // course, ahead, behind, segment, base height, blocks per tick, tick millis. Ahead +
        // behind + 32 must stay below the course length: 500 + 492 + 32 = 1024 fails.
        assertThrows(IllegalArgumentException.class,
                () -> new RunConfig(course, ahead, behind, segment, base, blocks, millis));
    }

    @Test
    void maxGoalIsLimitedByCourseAndCap() {
        assertEquals(RunConfig.MAX_GOAL, RunConfig.DEFAULT.maxGoal());
        // The goal may be at most course - 32, here 4096 - 32 = 4064; DEFAULT reaches MAX_GOAL
        // instead.
        assertEquals(4096 - 32, new RunConfig(4096, 1000, 1024, 16, 40, 16000, 6).maxGoal());
    }

    @Test
    void physicalStartWrapsSegmentsOntoTheCourse() {
        RunConfig config = RunConfig.DEFAULT;
        // Segment indices wrap by segmentCount: 3 laps plus 5 gives segment 5, at 5 x 16 = 80, and
        // -1 gives the last segment.
        assertEquals(5 * 16, config.physicalStart(config.segmentCount() * 3L + 5));
        assertEquals(config.courseLength() - 16, config.physicalStart(-1));
    }

    @Test
    void clampXKeepsTheHitboxInsideTheStrip() {
        RunConfig config = RunConfig.DEFAULT;
        // The hitbox half-width stays inside the strip, and the far edge is STRIP_MAX_X + 1
        // because that block spans to its far face.
        assertEquals(RunConfig.STRIP_MIN_X + RunConfig.PLAYER_HALF_WIDTH, config.clampX(-80), 1e-5);
        assertEquals(RunConfig.STRIP_MAX_X + 1 - RunConfig.PLAYER_HALF_WIDTH, config.clampX(80), 1e-5);
        assertEquals(12.25, config.clampX(12.25));
    }
}
