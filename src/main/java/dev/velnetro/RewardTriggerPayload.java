/*
 * Network payload naming one RewardAction by its ordinal, under the
 * velnetro_challenge:reward_trigger id.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RewardTriggerPayload(int action) implements class_8710 {
    public static final class_8710.class_9154<RewardTriggerPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("velnetro_challenge", "reward_trigger"));
    /**
     * The decoder calls fromId only to validate and discards its result. An unknown id throws
     * during decoding, so a decoded payload always holds a valid action.
     */
    public static final class_9139<class_9129, RewardTriggerPayload> CODEC = class_9139.method_56437(
            (buf, value) -> buf.method_10804(value.action),
            buf -> { int id = buf.method_10816(); RewardAction.fromId(id);
                return new RewardTriggerPayload(id); });

    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
