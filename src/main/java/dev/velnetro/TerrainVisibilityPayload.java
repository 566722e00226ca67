/*
 * Carries a runner terrain window as a network payload: course length, goal distance, lap, a
 * per-row generation stamp array and a round index. The codec writes the fields in a fixed order,
 * and read takes them back in that same order and checks their ranges before it builds the record.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TerrainVisibilityPayload(int courseLength, int goalDistance, long lap, long[] generations, long roundIndex) implements class_8710 {
    public static final class_8710.class_9154<TerrainVisibilityPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("velnetro_challenge", "terrain_window"));
    public static final class_9139<class_9129, TerrainVisibilityPayload> CODEC =
            class_9139.method_56437(TerrainVisibilityPayload::write, TerrainVisibilityPayload::read);

    public TerrainVisibilityPayload(int courseLength, int goalDistance, long lap, long[] generations) {
        this(courseLength, goalDistance, lap, generations, 0L);
    }

    /**
     * A row outside the stamp array always counts as visible. Inside it, the stamp must equal lap
     * * rowCount + row; with 16 rows at lap 2, row 3 is visible only when its stamp is 35.
     */
    public boolean visible(int physicalRow) {
        return physicalRow < 0 || physicalRow >= generations.length
                || generations[physicalRow] == lap * generations.length + physicalRow;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    // Rejects windows whose length, row count, lap, round or goal are out of range.
    private static TerrainVisibilityPayload read(class_9129 buf) {
        int length = buf.method_10816();
        int goal = buf.method_10816();
        long lap = buf.method_10792();
        // The 1024-element cap equals the largest allowed row count, 16384 / 16.
        long[] rows = buf.method_10809(null, 1024);
        long round = buf.method_10792();
        // A 256-long course must arrive with exactly 16 rows and a goal of at most 224.
        if (length >= 128 && length <= 16384 && length % 16 == 0 && rows.length == length / 16 && lap >= 0L
                && round >= 0L && goal >= 0 && goal <= length - 32) {
            return new TerrainVisibilityPayload(length, goal, lap, rows, round);
        }
        throw new IllegalArgumentException("Invalid runner terrain window");
    }

    /**
     * This order must match read exactly, because the buffer carries no field tags.
     */
    private static void write(class_9129 buf, TerrainVisibilityPayload value) {
        buf.method_10804(value.courseLength);
        buf.method_10804(value.goalDistance);
        buf.method_10791(value.lap);
        buf.method_10789(value.generations);
        buf.method_10791(value.roundIndex);
    }
}
