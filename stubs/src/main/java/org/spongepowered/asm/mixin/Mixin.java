// Stand-in for Mixin's @Mixin (the real one is not served by Maven Central); nothing is woven here.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value() default {};

    String[] targets() default {};

    boolean remap() default true;
}
