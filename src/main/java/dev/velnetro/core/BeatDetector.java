/*
 * Flags sudden rises in a stream of peak samples by comparing a fast envelope with a slow average.
 * A hit also needs at least 220,000,000 units of now since the previous hit.
 */
package dev.velnetro.core;

public final class BeatDetector {
    private double envelope, average, previous;
    private long lastBeat = Long.MIN_VALUE;

    public boolean sample(double rawPeak, long now) {
        if (!Double.isFinite(rawPeak)) return false;
        double peak = Math.max(0, Math.min(1, rawPeak));
        envelope += .55 * (peak - envelope);
        double increase = envelope - previous;
        previous = envelope;
        boolean freshTransient = peak > .015
                && increase > Math.max(.008, average * .10)
                && envelope > average * 1.12
                && (lastBeat == Long.MIN_VALUE || now - lastBeat >= 220_000_000L);
        // The average moves only after the test, so each rise is judged against the level from
        // before it.
        average += .055 * (envelope - average);
        if (freshTransient) lastBeat = now;
        return freshTransient;
    }
}
