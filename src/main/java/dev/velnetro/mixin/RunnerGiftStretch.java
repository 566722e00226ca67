package dev.velnetro.mixin;

import dev.velnetro.BoostMotionClient;
import dev.velnetro.GiftFlairClient;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stretches the rendered model of the boosting actor.
 *
 * <p>Only the render matrix is scaled, so hitboxes and collision are unaffected. The model grows
 * taller and narrower by the amount reported by {@link GiftFlairClient#stretch}.</p>
 */
@Mixin(class_922.class)
public abstract class RunnerGiftStretch {
    @Inject(
            method = "method_4054",
            at = @At("HEAD")
    )
    private void velnetro$stretch(class_1309 entity, float yaw, float delta, class_4587 matrices,
            class_4597 vertices, int light, CallbackInfo ci) {
        if (BoostMotionClient.isActive() && BoostMotionClient.isActor(entity)) {
            var progress = GiftFlairClient.stretch(entity, delta);
            // This push must be matched by exactly one pop in the return handler.
            matrices.method_22903();
            // Progress 0 leaves the scale at 1. Progress 0.5 gives 0.75 wide, 1.5 tall and 0.75
            // deep.
            matrices.method_22905(1.0F - progress / 2.0F, 1.0F + progress, 1.0F - progress / 2.0F);
        }
    }

    @Inject(
            method = "method_4054",
            at = @At("RETURN")
    )
    private void velnetro$restore(class_1309 entity, float yaw, float delta, class_4587 matrices,
            class_4597 vertices, int light, CallbackInfo ci) {
        // This test must stay identical to the one at the head so pushes and pops stay paired on
        // the matrix stack.
        if (BoostMotionClient.isActive() && BoostMotionClient.isActor(entity)) {
            matrices.method_22909();
        }
    }
}
