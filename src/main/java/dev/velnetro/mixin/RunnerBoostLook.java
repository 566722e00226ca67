/*
 * Cancels method_5872 for the local player during a boost, so the yaw and pitch deltas passed in
 * are discarded. Other entities, and frames without a boost, are unaffected.
 */
package dev.velnetro.mixin;

import dev.velnetro.BoostMotionClient;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Ignores look input for the local player while a boost is active. */
@Mixin(class_1297.class)
public abstract class RunnerBoostLook {
    @Inject(method = "method_5872", at = @At("HEAD"), cancellable = true)
    private void velnetro$holdRideDirection(double deltaYaw, double deltaPitch, CallbackInfo ci) {
        if ((class_1297) (Object) this == class_310.method_1551().field_1724
                && BoostMotionClient.isActive()) ci.cancel();
    }
}
