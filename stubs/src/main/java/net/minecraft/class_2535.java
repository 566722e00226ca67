// Stand-in for Minecraft 1.21.1's class_2535 (Yarn: ClientConnection): there is no network, so sending does nothing;
// the launcher subclasses it to hand packets to the stand-in client.
package net.minecraft;

import io.netty.channel.ChannelHandlerContext;

public class class_2535 {
    public class_2535(class_2598 side) {
    }

    public void method_10743(class_2596<?> packet) { method_10752(packet, null); }

    public void method_10752(class_2596<?> packet, class_7648 callbacks) { method_52906(packet, callbacks, true); }

    public void method_52906(class_2596<?> packet, class_7648 callbacks, boolean flush) { }

    protected void channelRead0(ChannelHandlerContext context, Object packet) throws Exception {
        method_10770(context, (class_2596<?>) packet);
    }

    protected void method_10770(ChannelHandlerContext context, class_2596<?> packet) { }
}
