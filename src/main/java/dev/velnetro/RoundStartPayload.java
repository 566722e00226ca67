/*
 * Network payload carrying one round index under the velnetro_challenge:round_start id, encoded
 * and decoded as a single long.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RoundStartPayload(long roundIndex) implements class_8710 {
    public static final class_8710.class_9154<RoundStartPayload> ID =
            new class_8710.class_9154(class_2960.method_60655("velnetro_challenge", "round_start"));
    public static final class_9139<class_9129, RoundStartPayload> CODEC =
            class_9139.method_56437((buf, value) -> buf.method_10791(value.roundIndex),
                    buf -> new RoundStartPayload(buf.method_10792()));

    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
