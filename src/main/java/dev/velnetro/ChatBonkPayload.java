/*
 * Network payload of four strings, identified as velnetro_challenge:chat_bonk and read and written
 * by CODEC.
 */
package dev.velnetro;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ChatBonkPayload(
        String identity,
        String viewer,
        String message,
        String room
) implements class_8710 {
    public static final class_9154<ChatBonkPayload> ID =
            new class_9154(class_2960.method_60655("velnetro_challenge", "chat_bonk"));
    /**
     * Writer and reader must keep the same field order and the same maximum lengths, 64, 48, 16
     * and 30; changing one side alone misreads every later field.
     */
    public static final class_9139<class_9129, ChatBonkPayload> CODEC =
            class_9139.method_56437((buffer, payload) -> {
                        buffer.method_10788(payload.identity, 64);
                        buffer.method_10788(payload.viewer, 48);
                        buffer.method_10788(payload.message, 16);
                        buffer.method_10788(payload.room, 30);
                    },
                    buffer -> new ChatBonkPayload(buffer.method_10800(64), buffer.method_10800(48),
                            buffer.method_10800(16), buffer.method_10800(30)));

    /**
     * Returns the shared ID so the payload is routed under that identifier.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
