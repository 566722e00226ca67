package dev.velnetro.core;

import java.util.Arrays;

/** Maps monotonic segment indices onto reusable physical slots; -1 marks an empty or rebuilding slot. */
public final class SegmentLifecycle {
    private final RunConfig config;
    private final long[] ready;

    public SegmentLifecycle(RunConfig config) {
        this.config = config;
        ready = new long[config.segmentCount()];
        Arrays.fill(ready, -1);
    }

    public int slot(long segment) { return Math.floorMod(segment, ready.length); }
    /**
     * Negative segments are never ready; a slot counts only for the exact index finished into it,
     * not others sharing the slot.
     */
    public boolean isReady(long segment) { return segment >= 0 && ready[slot(segment)] == segment; }

    public boolean canReplace(long segment, double frontLogicalZ) {
        long old = ready[slot(segment)];
        if (old == -1 || old == segment) return true; // empty slot or the same segment
        double oldStart = old * config.segmentLength();
        double oldEnd = (old + 1) * config.segmentLength();
        // Recyclable once it ends recycleBehindDistance behind the front or starts past the
        // generation window. e.g. front 5,000 and behind 1,024: it must end by 3,976.
        boolean behindExpired = oldEnd <= frontLogicalZ - config.recycleBehindDistance();
        boolean outsideFuture = oldStart > frontLogicalZ + config.generationAheadDistance();
        return behindExpired || outsideFuture;
    }

    /**
     * Marking the slot -1 first keeps isReady false while the segment is rebuilt.
     */
    public void begin(long segment) { ready[slot(segment)] = -1; }
    public void finish(long segment) { ready[slot(segment)] = segment; }

    /** End of the contiguous run of ready segments starting at the segment containing fromZ, at least fromZ. */
    public double preparedUntil(double fromZ) {
        long index = (long) Math.floor(fromZ / config.segmentLength());
        int probed = 0;
        // probed caps the walk at one lap of slots, so it ends even when every slot is ready.
        while (probed < ready.length && isReady(index)) {
            index++;
            probed++;
        }
        // When the first segment isn't ready this returns fromZ, e.g. 40 rather than 32.
        return Math.max(fromZ, index * (double) config.segmentLength());
    }

    /** Start of the contiguous run of ready segments ending at the segment containing fromZ, or fromZ if it isn't ready. */
    public double preparedFrom(double fromZ) {
        long index = (long) Math.floor(fromZ / config.segmentLength());
        if (!isReady(index)) return fromZ;
        int probed = 1;
        // Stops at segment 0 or after one lap of slots.
        while (probed < ready.length && index > 0 && isReady(index - 1)) {
            index--;
            probed++;
        }
        return index * (double) config.segmentLength();
    }

    public int readyCount() {
        int count = 0;
        for (long value : ready) if (value >= 0) count++;
        return count;
    }

    public long[] snapshot() { return ready.clone(); }

    public void restore(long[] saved) {
        if (saved.length != ready.length)
            throw new IllegalArgumentException("Saved course size differs from config; use a new world");
        for (int i = 0; i < saved.length; i++) {
            // Each saved entry must be -1 or an index that slot() maps to that same position.
            if (saved[i] < -1 || (saved[i] >= 0 && slot(saved[i]) != i))
                throw new IllegalArgumentException("Invalid saved segment index");
        }
        System.arraycopy(saved, 0, ready, 0, ready.length);
    }
}
