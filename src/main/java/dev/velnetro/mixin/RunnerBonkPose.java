/*
 * At the end of method_4217, scales the matrix stack for the local player during a bonk, using
 * BonkClient.squash() as the vertical factor.
 */
package dev.velnetro.mixin;

import dev.velnetro.BonkClient;

import net.minecraft.class_1007;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Squashes the local player vertically and widens it while a bonk is active. */
@Mixin(class_1007.class)
public abstract class RunnerBonkPose {
    @Inject(method = "method_4217", at = @At("TAIL"))
    private void velnetro$squash(class_742 player, class_4587 matrices,
            float tickDelta, CallbackInfo ci) {
        if (player != class_310.method_1551().field_1724 || !BonkClient.active()) return;
        float flat = BonkClient.squash();
        // Width grows as height shrinks: squash 0.5 gives 1.4 sideways, and squash 0 gives 1.8.
        float horizontal = 1 + (1 - flat) * .8f;
        matrices.method_22905(horizontal, flat, horizontal);
        // Frames where the player is below 10% height are reported back to BonkClient.
        if (flat < .1) BonkClient.noteFlatFrame();
    }
}
