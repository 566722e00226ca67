/*
 * Keeps a player inside the run corridor. x is limited by RunConfig.clampX and z by the given
 * range; only when either coordinate changes is the player dismounted, moved to the limited
 * position and given zero velocity.
 */
package dev.velnetro;

import dev.velnetro.core.RunConfig;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public final class BoundarySystem {
    public static void constrain(
            class_3222 player,
            RunConfig config,
            double minimumZ,
            double maximumZ) {
        double x = config.clampX(player.method_23317());
        // If minimumZ exceeds maximumZ, this expression always yields minimumZ.
        double z = Math.max(
                minimumZ, Math.min(maximumZ, player.method_23321()));
        // For z, an in-range value comes back from max/min unchanged, so the exact comparison
        // leaves a player inside the range untouched.
        if (x != player.method_23317() || z != player.method_23321()) {
            // Dismount before pulling the player back inside the corridor.
            player.method_5848();
            player.method_5859(
                    x, player.method_23318(), z);
            player.method_18799(class_243.field_1353);
        }
    }

    private BoundarySystem() {
    }
}
