/*
 * Cancels both listed methods at their start while the follow camera is active, so neither runs
 * that frame. One handler serves both because they share the (matrices, tickDelta) signature.
 */
package dev.velnetro.mixin;

import dev.velnetro.FollowCameraClient;

import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Suppresses these view effects while the follow camera is active. */
@Mixin(class_757.class)
public abstract class RunnerCameraEffects {
    @Inject(method = {"method_3186", "method_3198"}, at = @At("HEAD"), cancellable = true)
    private void velnetro$keepViewSteady(class_4587 matrices, float tickDelta, CallbackInfo ci) {
        if (FollowCameraClient.isActive()) ci.cancel();
    }
}
