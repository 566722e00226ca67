// Stand-in for Minecraft 1.21.1's class_637 (Yarn: ClientCommandSource): the source of client commands; feedback and errors are printed as chat.
package net.minecraft;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public class class_637 implements FabricClientCommandSource {
    @Override
    public void sendFeedback(class_2561 message) { System.out.println("[chat] " + message.getString()); }

    @Override
    public void sendError(class_2561 message) { System.out.println("[chat] " + message.getString()); }
}
