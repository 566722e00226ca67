// Stand-in for Minecraft 1.21.1's class_634 (Yarn: ClientPlayNetworkHandler): chat commands go to a hook the launcher sets; chunk packets load and unload client chunks.
package net.minecraft;

import java.util.function.Consumer;

public class class_634 implements class_2602 {
    private final class_310 client;
    private final class_637 commandSource = new class_637();
    /** Stand-in: where sendChatCommand hands the command line (the launcher links it to the server's dispatch). */
    public Consumer<String> commandHook;

    public class_634(class_310 client) {
        this.client = client;
    }

    public class_637 method_2875() { return commandSource; }

    public void method_45730(String command) {
        if (commandHook != null) commandHook.accept(command);
    }

    @Override
    public void method_11128(class_2672 packet) {
        client.field_1687.method_2935().load(packet.method_11523(), packet.method_11524());
    }

    @Override
    public void method_11107(class_2666 packet) {
        client.field_1687.method_2935().method_2859(packet.pos());
    }
}
