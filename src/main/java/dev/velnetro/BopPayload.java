/*
 * Payload carrying a single bop duration as a double, with a codec that writes it and rejects
 * invalid values on read.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BopPayload(double duration) implements class_8710 {
    public static final class_8710.class_9154<BopPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("velnetro_challenge", "bop"));
    public static final class_9139<class_9129, BopPayload> CODEC =
            class_9139.method_56437(
                    (buffer, value) -> buffer.method_52940(value.duration),
                    buffer -> {
                        double value = buffer.readDouble();
                        // Reject malformed or out-of-range values instead of clamping them.
                        if (!Double.isFinite(value) || value < 0 || value > 60 ||
                                (value > 0 && value < 0.1)) {
                            throw new IllegalArgumentException(
                                    "Invalid bop duration");
                        }
                        return new BopPayload(value);
                    });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
