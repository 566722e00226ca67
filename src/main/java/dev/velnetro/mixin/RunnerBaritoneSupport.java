/*
 * Injects at the head of a method in a Baritone class that may be absent and forces its boolean
 * result to false for one block state while RunnerBaritoneCache.inCourse() holds. Otherwise the
 * original method runs unchanged.
 */
package dev.velnetro.mixin;

import dev.velnetro.RunnerBaritoneCache;

import net.minecraft.class_2246;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps Baritone from treating course wall blocks as standing support. */
@Pseudo
@Mixin(targets = "baritone/cc", remap = false)
public interface RunnerBaritoneSupport {
    @Inject(method = "h", at = @At("HEAD"), cancellable = true, remap = false)
    private static void velnetro$rejectWallSupport(class_2680 state, CallbackInfoReturnable<Boolean> cir) {
        // Both conditions must hold; outside the course every block keeps Baritone's own answer.
        if (RunnerBaritoneCache.inCourse() && state.method_27852(class_2246.field_10499))
            cir.setReturnValue(false);
    }
}
