/*
 * Rewrites block placements in server-side runner-world chunks. Water with no water directly above
 * becomes RunnerWater.BLOCK, and RunnerWater.BLOCK with water above becomes water. The first hook
 * swaps the incoming state before the chunk stores it. The second hook runs after a non-null
 * result and applies the same rule to the block below, whose cover may just have changed. The
 * repair calls this same chunk method, so each repair runs both hooks again and can carry on down
 * the column.
 */
package dev.velnetro.mixin;

import dev.velnetro.VelneTroChallenge;
import dev.velnetro.RunnerWater;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swaps water in runner-world chunks on the server depending on what lies above it.
 *
 * <p>Water without water above it becomes {@link RunnerWater#BLOCK}, and that block turns back into
 * water once water lies above it. After every block change the block below is checked the same
 * way.</p>
 */
@Mixin(class_2818.class)
public abstract class RunnerWaterUpdates {
    @ModifyVariable(
            method = "method_12010",
            at = @At("HEAD"),
            argsOnly = true
    )
    private class_2680 velnetro$surfaceWater(class_2680 state, class_2338 position,
            class_2680 incoming, boolean moved) {
        var chunk = (class_2818) (Object) this;
        if (chunk.method_12200().field_9236
                || !VelneTroChallenge.isRunnerWorld(chunk.method_12200().method_27983())) {
            return state;
        }

        var covered = RunnerWater.isWater(chunk.method_8320(position.method_10084()));
        if (state.method_27852(class_2246.field_10382) && !covered) {
            return RunnerWater.BLOCK.method_9564();
        }
        if (state.method_27852(RunnerWater.BLOCK) && covered) {
            return class_2246.field_10382.method_9564();
        }
        return state;
    }

    @Inject(
            method = "method_12010",
            at = @At("RETURN")
    )
    private void velnetro$repairBelow(class_2338 position, class_2680 incoming, boolean moved,
            CallbackInfoReturnable<class_2680> result) {
        var chunk = (class_2818) (Object) this;
        // A null result skips the repair. Stopping at the chunk's lowest y keeps the position one
        // block down inside the chunk.
        if (result.getReturnValue() == null || chunk.method_12200().field_9236
                || !VelneTroChallenge.isRunnerWorld(chunk.method_12200().method_27983())
                || position.method_10264() <= chunk.method_31607()) {
            return;
        }

        var below = chunk.method_8320(position.method_10074());
        var covered = RunnerWater.isWater(chunk.method_8320(position));
        if (covered && below.method_27852(RunnerWater.BLOCK)) {
            // This call re-enters both hooks, so the repair keeps moving down the column until a
            // block already satisfies the rule or the bottom is reached.
            chunk.method_12010(position.method_10074(), class_2246.field_10382.method_9564(), false);
        } else if (!covered && below.method_27852(class_2246.field_10382)) {
            chunk.method_12010(position.method_10074(), RunnerWater.BLOCK.method_9564(), false);
        }
    }
}
