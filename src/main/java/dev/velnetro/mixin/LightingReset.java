/*
 * Declares an invoker so callers can run the target class's method_20386 for a given position.
 */
package dev.velnetro.mixin;

import net.minecraft.class_1923;
import net.minecraft.class_3227;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_3227.class)
public interface LightingReset {
    @Invoker("method_20386")
    void velnetro$reset(class_1923 pos);
}
