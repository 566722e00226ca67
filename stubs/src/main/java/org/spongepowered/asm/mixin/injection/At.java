// Stand-in for Mixin's @At (the real one is not served by Maven Central).
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();
}
