/*
 * After method_17087 finishes, rewrites the local player's head rotation fields with offsets from
 * BeatBobClient, and only while the follow camera is active. Other entities, and the player with
 * the camera off, return early with unchanged values.
 */
package dev.velnetro.mixin;

import dev.velnetro.BeatBobClient;
import dev.velnetro.FollowCameraClient;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_572;
import net.minecraft.class_591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies beat head-bob offsets to the local player's model while the follow camera is active. */
@Mixin(class_591.class)
public abstract class RunnerBeatBob {
    @Inject(method = "method_17087", at = @At("TAIL"))
    private void velnetro$musicHeadBob(class_1309 entity, float limbAngle, float limbDistance,
            float animationProgress, float headYaw, float headPitch, CallbackInfo ci) {
        if (entity != class_310.method_1551().field_1724 || !FollowCameraClient.isActive()) return;
        class_572<?> model = (class_572<?>) (Object) this;
        if (BeatBobClient.active()) {
            // Keeps 15% of the computed angle and adds the beat offset, so the beat dominates; the
            // third field comes from sway alone.
            model.field_3398.field_3654 = model.field_3398.field_3654 * .15f + BeatBobClient.pitchOffset();
            model.field_3398.field_3675 = model.field_3398.field_3675 * .15f + BeatBobClient.swayOffset();
            model.field_3398.field_3674 = BeatBobClient.swayOffset() * .35f;
        }
        // This runs on every frame that passes the camera check, including frames with no active
        // beat.
        model.field_3394.method_17138(model.field_3398);
    }
}
