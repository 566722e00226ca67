// Stand-in for Minecraft 1.21.1's class_746 (Yarn: ClientPlayerEntity): the local player with its input and network handler.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public final class_744 field_3913 = new class_744();
    /** Stand-in for the player's networkHandler field: what MinecraftClient.getNetworkHandler returns. */
    public final class_634 networkHandler;

    public class_746(class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, profile);
        this.networkHandler = networkHandler;
    }

    /** As vanilla: overlay text goes to the HUD's overlay, other messages to chat (printed). */
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) class_310.method_1551().field_1705.method_1758(message, false);
        else System.out.println("[chat] " + message.getString());
    }
}
