package dev.velnetro.mixin;

import dev.velnetro.VelneTroChallenge;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps a ghosting server player in its ghost state at the end of every tick.
 *
 * <p>The player is set to pass through blocks, its velocity is cleared and its fall distance is
 * reset.</p>
 */
@Mixin(class_1657.class)
public abstract class RunnerGhostFlight {
    @Inject(
            method = "method_5773",
            at = @At("TAIL")
    )
    private void velnetro$retainGhost(CallbackInfo ci) {
        var player = (class_1657) (Object) this;
        // Only server players are affected, and nothing happens before the manager exists.
        if (player instanceof class_3222 serverPlayer && VelneTroChallenge.manager != null
                && VelneTroChallenge.manager.rewards.ghosting(serverPlayer)) {
            // This runs at the tail, so it overrides whatever the tick itself set.
            serverPlayer.field_5960 = true;
            serverPlayer.method_18799(class_243.field_1353);
            serverPlayer.field_6017 = 0;
        }
    }
}
