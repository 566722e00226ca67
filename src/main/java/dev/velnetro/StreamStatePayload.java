/*
 * Carries a runner's stream state as a custom network payload under the
 * velnetro_challenge:stream_state id. The codec writes seven integers and one boolean in field
 * order, and the reader rebuilds the record in that same order. Decoding throws on any value
 * outside the accepted ranges instead of returning a record.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record StreamStatePayload(int wins, int winGoal, int countdownTicks,
        int reward, int queued, boolean boosting, int prepared, int required)
        implements class_8710 {
    public static final class_8710.class_9154<StreamStatePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("velnetro_challenge", "stream_state"));

    public static final class_9139<class_9129, StreamStatePayload> CODEC =
            class_9139.method_56437((buf, value) -> {
                buf.method_10804(value.wins);
                buf.method_10804(value.winGoal);
                buf.method_10804(value.countdownTicks);
                buf.method_10804(value.reward);
                buf.method_10804(value.queued);
                buf.method_52964(value.boosting);
                buf.method_10804(value.prepared);
                buf.method_10804(value.required);
            }, buf -> {
                // Constructor arguments are evaluated left to right, so each read lines up with
                // the write of the same field above. Reordering either list would silently swap
                // fields.
                StreamStatePayload result = new StreamStatePayload(buf.method_10816(),
                        buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(),
                        buf.readBoolean(), buf.method_10816(), buf.method_10816());
                // Example bounds: a reward of -1 passes, but a reward equal to
                // RewardAction.values().length fails because indices run from 0 to length - 1. A
                // countdownTicks of 201 or a queued of 17 is also rejected.
                if (result.wins < 0 || result.winGoal < 1 || result.countdownTicks < 0
                        || result.countdownTicks > 200 || result.reward < -1
                        || result.reward >= RewardAction.values().length || result.queued < 0
                        || result.queued > 16 || result.prepared < 0 || result.required < 0) {
                    throw new IllegalArgumentException("Invalid runner stream state");
                }
                return result;
            });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
