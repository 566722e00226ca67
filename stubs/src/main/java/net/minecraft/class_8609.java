// Stand-in for Minecraft 1.21.1's class_8609 (Yarn: ServerCommonNetworkHandler): hands packets to its connection.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_8609 {
    protected final MinecraftServer server;
    protected final class_2535 connection;

    /**
     * clientData is ignored here; Minecraft reads latency and profile from it.
     */
    protected class_8609(MinecraftServer server, class_2535 connection, class_8792 clientData) {
        this.server = server;
        this.connection = connection;
    }

    public void method_14364(class_2596<?> packet) { connection.method_10743(packet); }
}
