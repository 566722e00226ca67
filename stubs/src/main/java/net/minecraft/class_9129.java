// Stand-in for Minecraft 1.21.1's class_9129 (Yarn: RegistryByteBuf): the PacketByteBuf that payload codecs use.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
    /**
     * The registries are dropped here; Minecraft keeps them for its codecs.
     */
    public class_9129(ByteBuf buf, class_5455 registries) {
        super(buf);
    }
}
