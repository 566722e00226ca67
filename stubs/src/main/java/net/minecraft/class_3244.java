// Stand-in for Minecraft 1.21.1's class_3244 (Yarn: ServerPlayNetworkHandler): the player's connection; the client's moves place the player;
// disconnecting removes the player.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 extends class_8609 implements class_2792 {
    public boolean field_14131;
    public int field_14138;
    public class_3222 field_14140;

    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player, class_8792 clientData) {
        super(server, connection, clientData);
        field_14140 = player;
        player.field_13987 = this;
    }

    /** The client moved its player: the server player stands where the client put it. */
    @Override
    public void method_12063(class_2828 packet) {
        // Takes the move unchecked; Minecraft rejects moves too fast or into blocks.
        field_14140.method_5814(packet.field_12889, packet.field_12886, packet.field_12884);
        field_14140.method_24830(packet.field_29179);
    }

    public void method_52396(class_2561 reason) {
        server.method_3760().method_14571().remove(field_14140);
        field_14140.method_51469().method_18456().remove(field_14140);
    }
}
