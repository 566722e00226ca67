/*
 * Checks the run's lap and distance bookkeeping: distance only grows, a lap wraps forward or back
 * only when the caller says the course is ready, and restore validates saved values.
 */
package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RunStateTest {
    private final RunConfig config = RunConfig.DEFAULT;
    private final RunState run = new RunState();

    @Test
    void distanceNeverDecreases() {
        run.observe(300, config);
        run.observe(120, config);
        assertEquals(300, run.distance());
    }

    @Test
    void wrapAddsALapToTheLogicalPosition() {
        assertFalse(run.wrapIfReady(false, config));
        assertEquals(0, run.lap());
        assertTrue(run.wrapIfReady(true, config));
        assertEquals(1, run.lap());
        // After one lap, the physical z of 10 maps to courseLength + 10.
        assertEquals(config.courseLength() + 10.0, run.logicalZ(10, config));
        assertEquals(config.courseLength() + .5, run.distance());
    }

    @Test
    void backwardWrapNeedsReadinessAndAnEarlierLap() {
        // At lap 0 there is no earlier lap, so even a ready wrap is refused.
        assertFalse(run.wrapBackwardIfReady(true));
        run.restore(2, 25_000);
        assertFalse(run.wrapBackwardIfReady(false));
        assertTrue(run.wrapBackwardIfReady(true));
        assertEquals(1, run.lap());
        // Going back a lap keeps the restored 25000, since distance never decreases.
        assertEquals(25_000, run.distance());
    }

    @Test
    void restoreRejectsInvalidSaves() {
        assertThrows(IllegalArgumentException.class, () -> run.restore(-1, 0));
        assertThrows(IllegalArgumentException.class, () -> run.restore(0, -1));
        assertThrows(IllegalArgumentException.class, () -> run.restore(0, Double.NaN));
    }
}
