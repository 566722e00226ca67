/*
 * Carries one viewer name from server to client for the hammer animation. The codec writes and
 * reads the name as a string with a length limit of 48, and ID ties it to the
 * velnetro_challenge:bonk channel that BonkClient listens on.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record BonkPayload(String viewer) implements class_8710 {
	public static final class_8710.class_9154<BonkPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("velnetro_challenge", "bonk"));
	public static final class_9139<class_9129, BonkPayload> CODEC =
			class_9139.method_56438((BonkPayload payload, class_9129 buffer) -> buffer.method_10788(payload.viewer, 48),
					(class_9129 buffer) -> new BonkPayload(buffer.method_10800(48)));

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
