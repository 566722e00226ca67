// Stand-in for Mixin's @ModifyVariable (the real one is not served by Maven Central).
package org.spongepowered.asm.mixin.injection;

public @interface ModifyVariable {
    String[] method() default {};

    At at();

    boolean argsOnly() default false;
}
