/*
 * Cancels method_6007 and method_5842 on the client player at their start whenever
 * BoostMotionClient reports an active boost. Both read the same flag, so they switch on and off
 * together.
 */
package dev.velnetro.mixin;

import dev.velnetro.BoostMotionClient;

import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips normal client player movement while a boost is active. */
@Mixin(class_746.class)
public abstract class RunnerBoostMovement {
    @Inject(method = "method_6007", at = @At("HEAD"), cancellable = true)
    private void velnetro$boostMotion(CallbackInfo ci) {
        if (BoostMotionClient.isActive()) ci.cancel();
    }

    @Inject(method = "method_5842", at = @At("HEAD"), cancellable = true)
    private void velnetro$lockedRide(CallbackInfo ci) {
        if (BoostMotionClient.isActive()) ci.cancel();
    }
}
