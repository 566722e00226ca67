package dev.velnetro.mixin;

import dev.velnetro.BoostMotionClient;
import dev.velnetro.FollowCameraClient;
import dev.velnetro.RunnerCameraTerrain;
import dev.velnetro.RunnerCameraView;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Places the camera behind a followed entity at a fixed yaw and a pitch chosen by the client.
 *
 * <p>The camera distance eases toward 8 blocks, or 16 while boosting. Outside of a boost the
 * distance is clipped against the terrain as seen through {@link RunnerCameraTerrain}.</p>
 */
@Mixin(class_4184.class)
public abstract class RunnerFollowCamera implements RunnerCameraView {
    /**
     * Starts at the normal distance so the first frame does not ease out from zero.
     */
    @Unique
    private float velnetro$distance = FollowCameraClient.DISTANCE;

    @Shadow private boolean field_18719;
    @Shadow private class_1922 field_18710;
    @Unique private class_1922 velnetro$sourceArea;
    @Unique private class_1922 velnetro$cameraArea;

    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Shadow protected abstract void method_19327(double x, double y, double z);

    @Shadow protected abstract void method_19324(float deltaX, float deltaY, float deltaZ);

    /**
     * This body is never used; the shadowed target method is called in its place.
     */
    @Shadow
    private float method_19318(float distance) {
        throw new AssertionError();
    }

    @Inject(
            method = "method_19321",
            at = @At("TAIL")
    )
    private void velnetro$lockView(class_1922 area, class_1297 entity, boolean thirdPerson,
            boolean inverseView, float tickDelta, CallbackInfo ci) {
        if (FollowCameraClient.follows(entity)) {
            velnetro$follow(entity, tickDelta);
        }
    }

    @Override
    @Unique
    public void velnetro$follow(class_1297 entity, float tickDelta) {
        // After a large jump in position, skip interpolation so the camera does not sweep across.
        if (Math.abs(entity.method_23321() - entity.field_5969) > 32.0
                || Math.abs(entity.method_23317() - entity.field_6014) > 32.0
                || Math.abs(entity.method_23318() - entity.field_6036) > 32.0) {
            tickDelta = 1.0F;
        }

        field_18719 = true;
        // The yaw is always 0, so the view faces one fixed direction whatever the entity's own
        // rotation is.
        method_19325(0.0F, FollowCameraClient.pitch());
        method_19327(
                class_3532.method_16436(tickDelta, entity.field_6014, entity.method_23317()),
                class_3532.method_16436(tickDelta, entity.field_6036, entity.method_23318())
                        + entity.method_17682() * 0.55,
                class_3532.method_16436(tickDelta, entity.field_5969, entity.method_23321())
        );

        // Ease toward the farther distance while boosting and back to the normal one otherwise.
        var boosting = BoostMotionClient.isActive();
        // Moves 15% of the remaining gap on each call, for example 8 toward 16 gives 9.2, then
        // 10.22. The rate therefore depends on how often the camera updates.
        velnetro$distance = class_3532.method_16439(0.15F, velnetro$distance, boosting ? FollowCameraClient.BOOST_DISTANCE : FollowCameraClient.DISTANCE);
        var distance = velnetro$distance;
        if (!boosting) {
            var original = field_18710;
            // The terrain wrapper is rebuilt only when the source area object changes, so one
            // wrapper is reused across frames.
            if (velnetro$sourceArea != original) {
                velnetro$sourceArea = original;
                velnetro$cameraArea = new RunnerCameraTerrain(original);
            }

            try {
                // Clip the distance against the camera's terrain view, then restore the real area.
                field_18710 = velnetro$cameraArea;
                // The clip reads field_18710, so the swap must come first. The finally restores
                // the real area even if the clip throws.
                distance = method_19318(distance);
            } finally {
                field_18710 = original;
            }
        }
        // When boosting, the distance is never clipped, so the camera may sit inside terrain.
        method_19324(-distance, 0.0F, 0.0F);
    }
}
