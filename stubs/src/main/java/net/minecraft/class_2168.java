// Stand-in for Minecraft 1.21.1's class_2168 (Yarn: ServerCommandSource): who runs a command.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;

public class class_2168 {
    private final class_2165 output;
    private final class_1297 entity;

    public class_2168(class_2165 output, class_1297 entity) {
        this.output = output;
        this.entity = entity;
    }

    /**
     * The level is ignored and this same source is returned, whereas Minecraft returns a source
     * carrying that level.
     */
    public class_2168 method_9206(int newLevel) { return this; }

    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { output.method_43496(feedback.get()); }

    public void method_9213(class_2561 message) { output.method_43496(message); }
}
