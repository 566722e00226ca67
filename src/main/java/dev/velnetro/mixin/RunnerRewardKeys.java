package dev.velnetro.mixin;

import dev.velnetro.StreamRewardsClient;

import net.minecraft.class_309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets reward key handling see key presses before Minecraft's keyboard handler.
 *
 * <p>When the reward client captures the key, the normal handling, including the fullscreen
 * toggle, is skipped.</p>
 */
@Mixin(class_309.class)
public abstract class RunnerRewardKeys {
    @Inject(
            method = "method_1466",
            at = @At("HEAD"),
            cancellable = true
    )
    private void velnetro$rewardFullscreenConflict(long window, int key, int scan, int action,
            int modifiers, CallbackInfo ci) {
        // Cancelling skips the whole handler for this key event, so no other binding sees it
        // either.
        if (StreamRewardsClient.captureFullscreenReward(window, key, scan, action)) {
            ci.cancel();
        }
    }
}
