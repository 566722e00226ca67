/*
 * Holds validated run settings for an endless course of 16-block segments on a 101-block-wide x
 * strip, plus shared world constants. The compact constructor rejects values outside the checked
 * ranges, so helpers can assume courseLength is a positive multiple of segmentLength.
 */
package dev.velnetro.core;

public record RunConfig(
        int courseLength,
        int generationAheadDistance,
        int recycleBehindDistance,
        int segmentLength,
        int baseTerrainHeight,
        int blocksPerTick,
        int generationBudgetMillis) {

    public static final int STRIP_MIN_X = -50;
    public static final int STRIP_MAX_X = 50;
    public static final int WIDTH = STRIP_MAX_X - STRIP_MIN_X + 1;
    public static final int WORLD_BOTTOM = -64;
    public static final int WORLD_HEIGHT = 384;
    /** Collision half-width of a standing Minecraft player, plus a small epsilon. */
    public static final double PLAYER_HALF_WIDTH = 0.300001;
    /** Edge distance that begins a wall wrap. */
    public static final double WRAP_MARGIN = .7;
    /** Upper bound for a run goal; maxGoal() also limits it by courseLength. */
    public static final int MAX_GOAL = 10_000;

    /**
     * These defaults pass validation: 10,032 is 627 segments, and 1,000 + 1,024 + 32 stays below
     * 10,032.
     */
    public static final RunConfig DEFAULT = new RunConfig(10_032, 1_000, 1_024, 16, 40, 16_000, 6);

    public RunConfig {
        if (segmentLength != 16) throw new IllegalArgumentException("Segments must match 16-block chunk rows");
        if (courseLength < 128 || courseLength > 16_384 || courseLength % segmentLength != 0)
            throw new IllegalArgumentException("courseLength must be a multiple of 16 in [128,16384]");
        if (generationAheadDistance < 32 || recycleBehindDistance < 16
                || generationAheadDistance + recycleBehindDistance + 32 >= courseLength)
            throw new IllegalArgumentException("Ahead + behind + safety margin must fit inside the course");
        if (baseTerrainHeight < 24 || baseTerrainHeight > 80)
            throw new IllegalArgumentException("baseTerrainHeight must be in [24,80]");
        if (blocksPerTick < 256 || blocksPerTick > 100_000 || generationBudgetMillis < 1 || generationBudgetMillis > 20)
            throw new IllegalArgumentException("Invalid generation tick budget");
    }

    public int segmentCount() { return courseLength / segmentLength; }
    /**
     * With the defaults this is 10,000; a 128-block course allows only 96.
     */
    public int maxGoal() { return Math.min(MAX_GOAL, courseLength - 32); }
    public int maxTerrainHeight() { return baseTerrainHeight + 18; }

    public int physicalStart(long segment) {
        // floorMod maps any segment, including negative ones, into [0, courseLength), e.g. segment
        // 628 of 627 starts at 16.
        return Math.floorMod(segment, segmentCount()) * segmentLength;
    }

    /** Keeps the player's hitbox inside the strip's blocks. */
    public double clampX(double x) {
        // Bounds x to about [-49.7, 50.7], so a hitbox reaching 0.3 each side stays between block
        // -50's low face and block 50's high face.
        return Math.max(STRIP_MIN_X + PLAYER_HALF_WIDTH, Math.min(STRIP_MAX_X + 1 - PLAYER_HALF_WIDTH, x));
    }
}
