/*
 * Checks the amount left of a reward being applied: start sets a signed nonzero total, at most one
 * opposite reward may reduce it, next gives capped signed steps, and spend uses it up.
 */
package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RewardBalanceTest {
    private final RewardBalance balance = new RewardBalance();

    @Test
    void startNeedsANonzeroFiniteAmount() {
        assertThrows(IllegalArgumentException.class, () -> balance.start(0));
        assertThrows(IllegalArgumentException.class, () -> balance.start(Double.NaN));
        assertThrows(IllegalArgumentException.class, () -> balance.start(Double.POSITIVE_INFINITY));
    }

    @Test
    void onlyOneOppositeRewardMayOffsetTheRemainder() {
        balance.start(100);
        // 50 has the same sign as the 100 pending, so it is not an opposition.
        assertFalse(balance.canOppose(50));
        balance.oppose(-30);
        assertEquals(70, balance.remaining());
        assertFalse(balance.canOppose(-10));
        assertThrows(IllegalStateException.class, () -> balance.oppose(-10));
        // A new start lifts the one-opposition limit.
        balance.start(-20);
        assertTrue(balance.canOppose(5));
    }

    @Test
    void nextStepIsCappedAndKeepsTheSign() {
        balance.start(-40);
        // −40 remaining and a cap of 16 give a step of −16; 5 remaining gives just 5.
        assertEquals(-16, balance.next(16));
        balance.start(5);
        assertEquals(5, balance.next(16));
    }

    @Test
    void spendingToWithinEpsilonFinishesExactly() {
        balance.start(10);
        balance.spend(4);
        assertEquals(6, balance.remaining());
        // This leaves 1e-7, close enough to count as finished, and remaining then reads exactly 0.
        balance.spend(6 - 1e-7);
        assertTrue(balance.finished());
        assertEquals(0, balance.remaining());
    }

    @Test
    void spendRejectsOverspendAndWrongDirection() {
        balance.start(10);
        assertThrows(IllegalArgumentException.class, () -> balance.spend(11));
        assertThrows(IllegalArgumentException.class, () -> balance.spend(-1));
    }
}
