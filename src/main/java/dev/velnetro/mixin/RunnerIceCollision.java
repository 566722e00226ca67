/*
 * Overrides two block-state queries at their start, in both cases only when the state is
 * class_2246.field_10110 and the view is a world that VelneTroChallenge reports as the runner
 * world. The first forces the spawn check to return false for every entity type. The second
 * returns an empty shape when the collision context belongs to a non-player entity. Every other
 * case falls through to the normal method.
 */
package dev.velnetro.mixin;

import dev.velnetro.VelneTroChallenge;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes ice in the runner world solid for players only.
 *
 * <p>No entity may spawn on that ice, and any entity other than a player gets an empty collision
 * shape for it.</p>
 */
@Mixin(class_4970.class_4971.class)
public abstract class RunnerIceCollision {
    @Inject(
            method = "method_26170",
            at = @At("HEAD"),
            cancellable = true
    )
    private void velnetro$noIceSpawns(class_1922 view, class_2338 position, class_1299<?> entity,
            CallbackInfoReturnable<Boolean> result) {
        // The view is only a class_1922, which need not be a full class_1937 world, and views that
        // are not worlds keep the normal result.
        if (((class_2680) (Object) this).method_27852(class_2246.field_10110)
                && view instanceof class_1937 world
                && VelneTroChallenge.isRunnerWorld(world.method_27983())) {
            result.setReturnValue(false);
        }
    }

    @Inject(
            method = "method_26194",
            at = @At("HEAD"),
            cancellable = true
    )
    private void velnetro$playerOnlyIce(class_1922 view, class_2338 position,
            class_3726 context, CallbackInfoReturnable<class_265> result) {
        // A context with no entity, or with a player as its entity, keeps the normal shape, so
        // only non-player entities pass through this block.
        if (((class_2680) (Object) this).method_27852(class_2246.field_10110)
                && view instanceof class_1937 world
                && VelneTroChallenge.isRunnerWorld(world.method_27983())
                && context instanceof class_3727 entityContext
                && entityContext.method_32480() != null
                && !(entityContext.method_32480() instanceof class_1657)) {
            result.setReturnValue(class_259.method_1073());
        }
    }
}
