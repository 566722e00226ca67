// Stand-in for Mixin's @Shadow (the real one is not served by Maven Central).
package org.spongepowered.asm.mixin;

public @interface Shadow {
}
