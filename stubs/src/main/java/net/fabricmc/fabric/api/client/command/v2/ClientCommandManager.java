// Stand-in for Fabric API's ClientCommandManager (the real one is not served by Maven Central).
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class ClientCommandManager {
    private static CommandDispatcher<FabricClientCommandSource> activeDispatcher;

    public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static CommandDispatcher<FabricClientCommandSource> getActiveDispatcher() {
        return activeDispatcher;
    }

    /** For the launcher, on joining: the dispatcher that ClientCommandRegistrationCallback filled. */
    public static void setActiveDispatcher(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        activeDispatcher = dispatcher;
    }

    /** For the launcher: true if a client command took the line (errors go to the source); false to let the server run it. */
    public static boolean executeCommand(String command) {
        if (activeDispatcher == null) return false;
        var source = (FabricClientCommandSource) class_310.method_1551().method_1562().method_2875();
        try {
            activeDispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            if (e.getCursor() == 0) return false;
            source.sendError(class_2561.method_43470(e.getMessage()));
        }
        return true;
    }
}
