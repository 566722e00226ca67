/*
 * Checks the beat detector on levels stamped in nanoseconds: a sharp peak is a beat, while small
 * or steady levels are not.
 */
package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BeatDetectorTest {
    private static final long MS = 1_000_000L;
    private final BeatDetector detector = new BeatDetector();

    @Test
    void sharpPeakAfterSilenceIsABeat() {
        assertTrue(detector.sample(1, 0));
    }

    @Test
    void peaksAtOrBelowTheFloorAreIgnored() {
        assertFalse(detector.sample(.015, 0));
    }

    @Test
    void nextBeatWaits220Milliseconds() {
        detector.sample(1, 0);
        detector.sample(0, 100 * MS);
        // 200 ms after the first beat is below the 220 ms gap, so this peak is refused.
        assertFalse(detector.sample(1, 200 * MS));
        detector.sample(0, 300 * MS);
        assertTrue(detector.sample(1, 420 * MS));
    }

    @Test
    void steadyLevelStopsBeating() {
        for (int i = 0; i < 20; i++) detector.sample(.8, i * 300 * MS);
        for (int i = 20; i < 60; i++) assertFalse(detector.sample(.8, i * 300 * MS));
    }

    @Test
    void nonFiniteSampleIsSkippedWithoutHarm() {
        assertFalse(detector.sample(Double.NaN, 0));
        // The NaN sample left no trace, so a peak at the same time still counts.
        assertTrue(detector.sample(1, 0));
    }
}
