// Stand-in for Minecraft 1.21.1's class_8792 (Yarn: ConnectedClientData).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_8792() {
    /**
     * Both arguments are dropped here; Minecraft keeps them in the record.
     */
    public static class_8792 method_53824(GameProfile profile, boolean transferred) { return new class_8792(); }
}
