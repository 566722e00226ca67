// Stand-in for Fabric API's networking internals: the one play connection, in this JVM, between the joined server player and the client.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PlayLink {
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> S2C_CODECS = new HashMap<>();
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> C2S_CODECS = new HashMap<>();
    public static final Map<class_8710.class_9154<?>, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS = new HashMap<>();
    public static final Map<class_8710.class_9154<?>, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new HashMap<>();
    /** The server player whose connection the client holds; null while no client is joined. */
    public static class_3222 player;

    /** For the launcher: the client has joined the server as this player. */
    public static void connect(class_3222 joined) {
        player = joined;
    }

    /** Encodes the payload with the codec registered for its id into a fresh buffer, and decodes it as the other side would. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> T carry(Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs,
            T payload, class_5455 registries) {
        var codec = (class_9139<? super class_9129, T>) codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered");
        class_9129 buffer = new class_9129(Unpooled.buffer(), registries);
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }
}
