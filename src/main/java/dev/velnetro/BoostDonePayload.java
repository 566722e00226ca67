/*
 * Marks a finished boost on the velnetro_challenge:boost_done channel. The codec writes nothing
 * and reads back a new empty instance, so only the payload's arrival carries meaning.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Empty payload marking a finished boost. */
public record BoostDonePayload() implements class_8710 {
	public static final class_8710.class_9154<BoostDonePayload> ID =
			new class_8710.class_9154<>(class_2960.method_60655("velnetro_challenge", "boost_done"));
	public static final class_9139<class_9129, BoostDonePayload> CODEC =
			class_9139.method_56438((BoostDonePayload payload, class_9129 buffer) -> {
			}, (class_9129 buffer) -> new BoostDonePayload());

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
