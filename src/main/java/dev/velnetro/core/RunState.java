/*
 * Turns physical z on the repeating course into logical z by adding laps times courseLength, and
 * keeps distance as the largest logical z ever observed.
 */
package dev.velnetro.core;

/** Tracks wrapped laps and a monotonic unwrapped distance. */
public final class RunState {
    private long lap;
    private double distance;

    public long lap() { return lap; }
    public double distance() { return distance; }

    public double logicalZ(double physicalZ, RunConfig config) {
        return lap * (double) config.courseLength() + physicalZ;
    }

    public void observe(double physicalZ, RunConfig config) {
        distance = Math.max(distance, logicalZ(physicalZ, config));
    }

    public boolean wrapIfReady(boolean ready, RunConfig config) {
        if (!ready) return false;
        lap++;
        // Observing z 0.5 after the lap increment lifts distance to the new lap's start, e.g.
        // 10,032.5 on lap 1.
        observe(.5, config);
        return true;
    }

    public boolean wrapBackwardIfReady(boolean ready) {
        // Going back never lowers distance, and the lap cannot drop below 0.
        if (!ready || lap == 0) return false;
        lap--;
        return true;
    }

    public void restore(long lap, double distance) {
        if (lap < 0 || distance < 0 || !Double.isFinite(distance))
            throw new IllegalArgumentException("Invalid run save");
        this.lap = lap;
        this.distance = distance;
    }
}
