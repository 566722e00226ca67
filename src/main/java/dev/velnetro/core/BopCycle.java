/*
 * Computes a single-period sine bob pitch from elapsed time, and returns 0 for non-finite input or
 * a duration of zero or less.
 */
package dev.velnetro.core;

/** One sinusoidal bob cycle, returned as a pitch in radians. */
public final class BopCycle {
    public static float pitch(double elapsedSeconds, double durationSeconds, float amplitudeDegrees) {
        if (!Double.isFinite(elapsedSeconds) || !Double.isFinite(durationSeconds)
                || durationSeconds <= 0 || !Float.isFinite(amplitudeDegrees))
            return 0;
        // At a quarter of the duration the result is the full amplitude; at half it is back to 0.
        return (float) (Math.sin(elapsedSeconds / durationSeconds * Math.PI * 2.0)
                * Math.toRadians(amplitudeDegrees));
    }
    private BopCycle() {}
}
