/*
 * Checks the ring of segment slots: segment n lives in slot n mod 8 here, and a slot is ready only
 * for the segment last finished in it. Replacement and the prepared range compare segment bounds
 * with a z position.
 */
package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SegmentLifecycleTest {
    /** 8 slots of 16 blocks, 32 generated ahead, 16 kept behind. */
    private final SegmentLifecycle segments = new SegmentLifecycle(new RunConfig(128, 32, 16, 16, 40, 16000, 6));

    @Test
    void slotHoldsOnlyTheSegmentLastFinishedInIt() {
        assertFalse(segments.isReady(-1)); // an empty slot is not segment -1
        segments.finish(8);
        // Segment 8 fills slot 0, which segments 0 and 16 share.
        assertTrue(segments.isReady(8));
        assertFalse(segments.isReady(0));
        assertFalse(segments.isReady(16));
        segments.begin(8);
        assertFalse(segments.isReady(8));
        assertEquals(0, segments.readyCount());
    }

    @Test
    void emptyOrSameSlotCanBeReplaced() {
        assertTrue(segments.canReplace(3, 0));
        segments.finish(3);
        assertTrue(segments.canReplace(3, 1000));
    }

    @Test
    void segmentIsRecycledOnlyOnceFarEnoughBehind() {
        segments.finish(0);
        assertFalse(segments.canReplace(8, 31));
        // Segment 0 ends at 16; with 16 kept behind, z 32 is the first position from which it may
        // be replaced.
        assertTrue(segments.canReplace(8, 32));
    }

    @Test
    void segmentBeyondTheGenerationWindowCanBeReplaced() {
        segments.finish(8);
        // At z 96 the 32 blocks generated ahead reach 128, where segment 8 starts; from z 95 they
        // stop at 127.
        assertFalse(segments.canReplace(0, 96));
        assertTrue(segments.canReplace(0, 95));
    }

    @Test
    void preparedUntilFollowsReadySegmentsAcrossTheWrap() {
        segments.finish(6);
        segments.finish(7);
        segments.finish(8);
        // From z 100 in segment 6, the ready run 6 to 8 ends at 144; at z 10 segment 0 is not
        // ready, so 10 comes back.
        assertEquals(144, segments.preparedUntil(100));
        assertEquals(10, segments.preparedUntil(10));
    }

    @Test
    void preparedFromFindsTheStartOfTheReadyRun() {
        segments.finish(2);
        segments.finish(3);
        segments.finish(4);
        assertEquals(32, segments.preparedFrom(70));
        assertEquals(90, segments.preparedFrom(90));
    }

    @Test
    void restoreKeepsAValidSnapshot() {
        segments.finish(9);
        SegmentLifecycle copy = new SegmentLifecycle(new RunConfig(128, 32, 16, 16, 40, 16000, 6));
        copy.restore(segments.snapshot());
        assertTrue(copy.isReady(9));
    }

    @Test
    void restoreRejectsMismatchedSnapshots() {
        assertThrows(IllegalArgumentException.class, () -> segments.restore(new long[7]));
        // Slot 0 cannot hold segment 1, and -2 is rejected as an entry; a snapshot also needs 8
        // entries.
        assertThrows(IllegalArgumentException.class, () -> segments.restore(new long[] {1, -1, -1, -1, -1, -1, -1, -1}));
        assertThrows(IllegalArgumentException.class, () -> segments.restore(new long[] {-2, -1, -1, -1, -1, -1, -1, -1}));
    }
}
