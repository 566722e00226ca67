// Stand-in for Fabric API's ClientPlayNetworking (the real one is not served by Maven Central).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.PlayLink;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return PlayLink.CLIENT_RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** True when the client is connected and the server has a receiver for the id. */
    public static boolean canSend(class_8710.class_9154<?> id) {
        return PlayLink.player != null && PlayLink.SERVER_RECEIVERS.containsKey(id);
    }

    /** Encodes and decodes the payload, then runs the server's receiver (if it has one) at once, for the joined player. */
    @SuppressWarnings("unchecked")
    public static void send(class_8710 payload) {
        class_3222 player = PlayLink.player;
        if (player == null) throw new IllegalStateException("Cannot send packets when not in game!");
        class_8710 received = PlayLink.carry(PlayLink.C2S_CODECS, payload, player.method_56673());
        var receiver = (ServerPlayNetworking.PlayPayloadHandler<class_8710>) PlayLink.SERVER_RECEIVERS.get(received.method_56479());
        if (receiver != null) receiver.receive(received, new ServerPlayNetworking.Context(player));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
