/*
 * While a boost is active, cancels the light lookup for the boost actor and the local player and
 * returns a fixed packed value instead. Those two ignore surrounding light, and other entities
 * keep the normal result.
 */
package dev.velnetro.mixin;

import dev.velnetro.BoostMotionClient;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Renders the boost actor and the local player at full brightness while a boost is active. */
@Mixin(class_898.class)
public abstract class RunnerBoostLighting {
    @Inject(method = "method_23839", at = @At("HEAD"), cancellable = true)
    private void velnetro$lightReward(class_1297 entity, float tickDelta, CallbackInfoReturnable<Integer> cir) {
        if (BoostMotionClient.isActive() && (BoostMotionClient.isActor(entity)
                || entity == class_310.method_1551().field_1724)) cir.setReturnValue(0xF000F0);
    }
}
