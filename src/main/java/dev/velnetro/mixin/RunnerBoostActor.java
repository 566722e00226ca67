/*
 * Targets whichever living entity BoostMotionClient marks as the boost actor. It cancels each
 * method_5759 call and zeroes two counters, both then and at the head of every method_6007 call,
 * so only client-side code moves the actor.
 */
package dev.velnetro.mixin;

import dev.velnetro.BoostMotionClient;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Drops server position updates and interpolation for the boost actor. */
@Mixin(class_1309.class)
public abstract class RunnerBoostActor {
    @Shadow protected int field_6210;
    @Shadow protected int field_6265;

    @Inject(method = "method_5759", at = @At("HEAD"), cancellable = true)
    private void velnetro$holdActor(double x, double y, double z, float yaw,
            float pitch, int interpolationSteps, CallbackInfo ci) {
        if (BoostMotionClient.isActor((class_1309) (Object) this)) {
            // The counters are cleared as well as the call cancelled, so values left by an earlier
            // call do not carry on.
            field_6210 = 0;
            field_6265 = 0;
            ci.cancel();
        }
    }

    @Inject(method = "method_6007", at = @At("HEAD"))
    private void velnetro$clearInterpolation(CallbackInfo ci) {
        if (BoostMotionClient.isActor((class_1309) (Object) this)) {
            field_6210 = 0;
            field_6265 = 0;
        }
    }
}
