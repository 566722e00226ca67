// Stand-in for Mixin's @Inject (the real one is not served by Maven Central).
package org.spongepowered.asm.mixin.injection;

public @interface Inject {
    String[] method() default {};

    At[] at();

    boolean cancellable() default false;

    boolean remap() default true;
}
