// Stand-in for Fabric API's FabricClientCommandSource (the real one is not served by Maven Central).
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

/** Implemented by the client's command source (class_637), as Fabric's mixin does. */
public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);

    void sendError(class_2561 message);
}
