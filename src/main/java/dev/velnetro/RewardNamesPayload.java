/*
 * Network payload carrying three names (gifter, follower and opponent) under the
 * velnetro_challenge:reward_names id.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RewardNamesPayload(String gifter, String follower, String opponent)
        implements class_8710 {
    public static final class_8710.class_9154<RewardNamesPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("velnetro_challenge", "reward_names"));
    /**
     * The writer and reader must keep the same field order, and each string is capped at 48
     * characters on both sides.
     */
    public static final class_9139<class_9129, RewardNamesPayload> CODEC = class_9139.method_56437(
            (buf, value) -> {
                buf.method_10788(value.gifter, 48);
                buf.method_10788(value.follower, 48);
                buf.method_10788(value.opponent, 48);
            },
            buf -> new RewardNamesPayload(buf.method_10800(48), buf.method_10800(48),
                    buf.method_10800(48)));

    /**
     * Reports ID as this payload's type.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
