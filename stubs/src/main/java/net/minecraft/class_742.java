// Stand-in for Minecraft 1.21.1's class_742 (Yarn: AbstractClientPlayerEntity): a player in a client world; spectating follows the client's game mode.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile) {
        super(world, new class_2338(0, 0, 0), 0.0F, profile);
    }

    @Override
    public boolean method_7325() { return class_310.method_1551().field_1761.method_2920() == class_1934.field_9219; }
}
