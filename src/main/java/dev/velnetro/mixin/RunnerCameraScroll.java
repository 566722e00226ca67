/*
 * Offers each scroll event's vertical amount to FollowCameraClient.scroll first. When that returns
 * true the event is cancelled before the rest of the method runs; otherwise it proceeds as usual,
 * and horizontal scroll is never passed on.
 */
package dev.velnetro.mixin;

import dev.velnetro.FollowCameraClient;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Lets the follow camera consume mouse scroll input. */
@Mixin(class_312.class)
public abstract class RunnerCameraScroll {
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void velnetro$angle(long windowHandle, double scrollX, double scrollY, CallbackInfo ci) {
        if (FollowCameraClient.scroll(windowHandle, scrollY)) ci.cancel();
    }
}
