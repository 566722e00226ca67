/*
 * Intercepts three packet handlers for one player, cancelling each packet while the run manager
 * exists, the player is in manager.world and owns the save, and manager.rewards.motionLocked() is
 * true. Each hook first calls class_2600.method_11073 with the packet, this handler and the
 * player's world, so that call still happens when the packet is then dropped.
 */
package dev.velnetro.mixin;

import dev.velnetro.EndlessRunManager;
import dev.velnetro.VelneTroChallenge;

import net.minecraft.class_2600;
import net.minecraft.class_2828;
import net.minecraft.class_2833;
import net.minecraft.class_2851;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3244.class)
public abstract class RunnerBoostInput {
    @Shadow public class_3222 field_14140;
    @Shadow private boolean field_14131;
    @Shadow private int field_14138;

    @Inject(method = "method_12063", at = @At("HEAD"), cancellable = true)
    private void velnetro$authoritativeBoost(class_2828 packet, CallbackInfo ci) {
        class_2600.method_11073(packet, (class_3244) (Object) this,
                this.field_14140.method_51469());
        EndlessRunManager manager = VelneTroChallenge.manager;
        // Any failed condition returns early, so other players, other worlds and unlocked runs
        // keep normal handling; a null manager is rejected before its fields are read.
        if (manager == null || this.field_14140.method_51469() != manager.world
                || !this.field_14140.method_5667().equals(manager.save.owner)
                || !manager.rewards.motionLocked()) return;
        // Only this hook resets these two fields before cancelling; the other two hooks just
        // cancel.
        this.field_14131 = false;
        this.field_14138 = 0;
        ci.cancel();
    }

    @Inject(method = "method_12067", at = @At("HEAD"), cancellable = true)
    private void velnetro$ignoreRideControls(class_2851 packet, CallbackInfo ci) {
        class_2600.method_11073(packet, (class_3244) (Object) this,
                this.field_14140.method_51469());
        if (velnetro$locked()) ci.cancel();
    }

    @Inject(method = "method_12078", at = @At("HEAD"), cancellable = true)
    private void velnetro$ignoreVehicleControls(class_2833 packet, CallbackInfo ci) {
        class_2600.method_11073(packet, (class_3244) (Object) this,
                this.field_14140.method_51469());
        if (velnetro$locked()) ci.cancel();
    }

    /**
     * Applies the same four checks as the move hook, shared by the two control hooks.
     */
    private boolean velnetro$locked() {
        EndlessRunManager manager = VelneTroChallenge.manager;
        return manager != null && this.field_14140.method_51469() == manager.world
                && this.field_14140.method_5667().equals(manager.save.owner)
                && manager.rewards.motionLocked();
    }
}
