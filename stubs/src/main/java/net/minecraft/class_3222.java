// Stand-in for Minecraft 1.21.1's class_3222 (Yarn: ServerPlayerEntity): prints what it is sent, moves between worlds.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

/**
 * Chat and action-bar messages are printed to standard output rather than sent to a client, and
 * teleporting only moves the player between worlds' player lists.
 */
public class class_3222 extends class_1657 {
    public final class_3225 field_13974 = new class_3225(this);
    public class_3244 field_13987;

    private final MinecraftServer server;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_8791 options) {
        super(world, new class_2338(0, 0, 0), 0f, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer method_5682() { return server; }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override
    public boolean method_7325() { return field_13974.method_14257() == class_1934.field_9219; }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void method_43496(class_2561 message) { method_7353(message, false); }

    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        method_5848();
        if (target != world) {
            method_51469().method_18456().remove(this);
            world = target;
            target.method_18456().add(this);
        }
        method_5808(x, y, z, yaw, pitch);
    }
}
