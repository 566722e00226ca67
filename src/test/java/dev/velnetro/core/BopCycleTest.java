/*
 * Checks that BopCycle.pitch traces one sine cycle of the given amplitude, in radians, over the
 * period, and gives 0 for invalid input.
 */
package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BopCycleTest {
    @Test
    void pitchFollowsOneSineCycle() {
        // A quarter cycle (0.5 of a period of 2) gives sin 1, so the full 12°.
        assertEquals(Math.toRadians(12), BopCycle.pitch(.5, 2, 12), 1e-6);
        assertEquals(0, BopCycle.pitch(1, 2, 12), 1e-6);
        assertEquals(-Math.toRadians(12), BopCycle.pitch(1.5, 2, 12), 1e-6);
    }

    @Test
    void invalidInputGivesNoPitch() {
        assertEquals(0, BopCycle.pitch(.5, 0, 12));
        assertEquals(0, BopCycle.pitch(.5, Double.NaN, 12));
        assertEquals(0, BopCycle.pitch(Double.POSITIVE_INFINITY, 2, 12));
        assertEquals(0, BopCycle.pitch(.5, 2, Float.NaN));
    }
}
