/*
 * Keeps the unspent part of a signed reward. start sets it, oppose may add one opposite-signed
 * amount, and callers then drain it by passing each next(max) result to spend.
 */
package dev.velnetro.core;

/** Tracks a signed reward: one opposite-signed reward may directly offset the current reward's remainder. */
public final class RewardBalance {
    private double remaining;
    private int direction;
    private boolean opposed;

    public void start(double amount) {
        if (!Double.isFinite(amount) || amount == 0) throw new IllegalArgumentException("Nonzero reward required");
        remaining = amount;
        direction = amount > 0 ? 1 : -1;
        opposed = false;
    }

    public boolean canOppose(double amount) { return !opposed && amount * direction < 0; }

    public void oppose(double amount) {
        if (!canOppose(amount)) throw new IllegalStateException("Only one opposing reward may be active");
        // A larger opposing amount flips the sign, e.g. 3 then -5 leaves -2, and later steps
        // follow that new sign.
        remaining += amount;
        opposed = true;
    }

    public double remaining() { return remaining; }
    public boolean opposed() { return opposed; }
    public boolean finished() { return Math.abs(remaining) < 1e-6; }

    public double next(double maxBlocks) {
        // Caps the step at maxBlocks and keeps the remainder's sign, e.g. remaining -2.5 with max
        // 1 gives -1.
        return Math.copySign(Math.min(maxBlocks, Math.abs(remaining)), remaining);
    }

    public void spend(double delta) {
        // Rejects steps of the wrong sign, or steps larger than the remainder beyond a 1e-6
        // tolerance. The snap to 0 below keeps finished() true afterwards.
        if (Math.abs(delta) > Math.abs(remaining) + 1e-6 || delta * remaining < 0)
            throw new IllegalArgumentException("Invalid reward step");
        remaining -= delta;
        if (finished()) remaining = 0;
    }
}
