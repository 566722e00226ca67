/*
 * Makes the injected method of a player return false at its start whenever VelneTroChallenge
 * reports the player's current world as the runner world. In any other world the original method
 * runs unchanged.
 */
package dev.velnetro.mixin;

import dev.velnetro.VelneTroChallenge;

import net.minecraft.class_1282;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes players immune to all damage while they are in the runner world.
 */
@Mixin(class_1657.class)
public abstract class RunnerDamageProtection {
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true)
    private void velnetro$protectRunner(class_1282 source, float amount,
            CallbackInfoReturnable<Boolean> result) {
        var player = (class_1657) (Object) this;
        if (VelneTroChallenge.isRunnerWorld(player.method_37908().method_27983())) {
            // Setting a return value on a cancellable head injection cancels the call, so the
            // original method body never runs.
            result.setReturnValue(false);
        }
    }
}
