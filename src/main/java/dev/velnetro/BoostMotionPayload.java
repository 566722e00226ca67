/*
 * Network payload carrying one boost-motion update from the server: the target position and speed,
 * whether this is the ending leg, the actor, fireball and opponent entity ids, and the offsets
 * used to place the entities around the player. CODEC writes the fields in declaration order and
 * the reader takes them back in the same order, so the two lambdas must always change together.
 * Decoding throws IllegalArgumentException for a payload with non-finite or out-of-range values
 * instead of clamping them.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BoostMotionPayload(
        double x, double y, double z, float speed, boolean ending,
        int actorId, float actorOffset, float actorSide,
        float actorVertical, boolean riding, boolean reverse,
        int fireballId, int opponentId,
        float opponentOffset) implements class_8710 {
    public static final class_8710.class_9154<BoostMotionPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655(
                    "velnetro_challenge", "boost_motion"));
    public static final class_9139<class_9129,
            BoostMotionPayload> CODEC = class_9139.method_56437(
            (buffer, value) -> {
                // Write order is the wire format and must match the constructor argument order in
                // the reader; the three ids are written with method_10804 and read with
                // method_10816.
                buffer.method_52940(value.x);
                buffer.method_52940(value.y);
                buffer.method_52940(value.z);
                buffer.method_52941(value.speed);
                buffer.method_52964(value.ending);
                buffer.method_10804(value.actorId);
                buffer.method_52941(value.actorOffset);
                buffer.method_52941(value.actorSide);
                buffer.method_52941(value.actorVertical);
                buffer.method_52964(value.riding);
                buffer.method_52964(value.reverse);
                buffer.method_10804(value.fireballId);
                buffer.method_10804(value.opponentId);
                buffer.method_52941(value.opponentOffset);
            },
            buffer -> {
                var value = new BoostMotionPayload(
                        buffer.readDouble(), buffer.readDouble(),
                        buffer.readDouble(), buffer.readFloat(),
                        buffer.readBoolean(),
                        buffer.method_10816(),
                        buffer.readFloat(), buffer.readFloat(),
                        buffer.readFloat(), buffer.readBoolean(),
                        buffer.readBoolean(),
                        buffer.method_10816(), buffer.method_10816(),
                        buffer.readFloat());
                // Bounds: |x| and |z| at most 30,000,000, |y| at most 10,000, and speed in (0,
                // 50]. The client limits z movement per tick to ±1.5 × speed, so speed must be
                // positive.
                if (!Double.isFinite(value.x) ||
                        !Double.isFinite(value.y) ||
                        !Double.isFinite(value.z) ||
                        Math.abs(value.x) > 30_000_000 ||
                        Math.abs(value.y) > 10_000 ||
                        Math.abs(value.z) > 30_000_000 ||
                        !Float.isFinite(value.speed) ||
                        value.speed <= 0 || value.speed > 50) {
                    throw new IllegalArgumentException(
                            "Invalid boost motion");
                }
                // Entity ids may be -1 but nothing lower. Horizontal offsets are bounded at 8
                // blocks and the vertical offset at 16.
                if (value.opponentId < -1 ||
                        !Float.isFinite(value.opponentOffset) ||
                        Math.abs(value.opponentOffset) > 8 ||
                        value.fireballId < -1 ||
                        value.actorId < -1 ||
                        !Float.isFinite(value.actorOffset) ||
                        Math.abs(value.actorOffset) > 8 ||
                        !Float.isFinite(value.actorSide) ||
                        Math.abs(value.actorSide) > 8 ||
                        !Float.isFinite(value.actorVertical) ||
                        Math.abs(value.actorVertical) > 16) {
                    throw new IllegalArgumentException(
                            "Invalid boost actor");
                }
                return value;
            });

    @Override public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
