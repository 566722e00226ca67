package dev.velnetro.mixin;

import dev.velnetro.TerrainVisibilityClient;

import net.minecraft.class_2600;
import net.minecraft.class_2672;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops incoming chunk data packets for chunks the client should keep hidden.
 *
 * <p>The packet is first moved onto the client thread, so the check runs there.</p>
 */
@Mixin(class_634.class)
public abstract class TerrainPacketFilter {
    @Inject(
            method = "method_11128",
            at = @At("HEAD"),
            cancellable = true
    )
    private void velnetro$hideStaleTerrain(class_2672 packet, CallbackInfo ci) {
        // This must stay before the check, so that shouldHide and the cancel run on the client
        // thread.
        class_2600.method_11074(packet, (class_634) (Object) this, class_310.method_1551());
        if (TerrainVisibilityClient.shouldHide(packet.method_11523(), packet.method_11524())) {
            ci.cancel();
        }
    }
}
