// Stand-in for Fabric API's ServerPlayNetworking (the real one is not served by Maven Central).
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.PlayLink;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        return PlayLink.SERVER_RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /** True when this player's client is connected and has a receiver for the id. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return player == PlayLink.player && PlayLink.CLIENT_RECEIVERS.containsKey(id);
    }

    /** Encodes and decodes the payload, then runs the client's receiver (if the client has one) at once. */
    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        class_8710 received = PlayLink.carry(PlayLink.S2C_CODECS, payload, player.method_56673());
        var receiver = (ClientPlayNetworking.PlayPayloadHandler<class_8710>) PlayLink.CLIENT_RECEIVERS.get(received.method_56479());
        if (player == PlayLink.player && receiver != null) receiver.receive(received, new ClientPlayNetworking.Context(class_310.method_1551()));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
        public MinecraftServer server() {
            return player.method_5682();
        }
    }
}
