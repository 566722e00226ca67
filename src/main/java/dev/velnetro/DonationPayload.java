/*
 * Carries a donation's sender and text, encoded as two strings in a fixed order.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Server-to-client notice of a donation. */
public record DonationPayload(String sender, String donation)
        implements class_8710 {
    public static final class_8710.class_9154<DonationPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("velnetro_challenge", "donation"));
    public static final class_9139<class_9129, DonationPayload> CODEC =
            class_9139.method_56437((buf, payload) -> {
                // The writes use caps of 48 and 100, and the decoder must read in the same order
                // with the same caps.
                buf.method_10788(payload.sender, 48);
                buf.method_10788(payload.donation, 100);
            }, buf -> new DonationPayload(buf.method_10800(48), buf.method_10800(100)));

    /**
     * Returns the shared ID that the client receiver is registered under.
     */
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
