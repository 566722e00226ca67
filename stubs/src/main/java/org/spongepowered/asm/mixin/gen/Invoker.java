// Stand-in for Mixin's @Invoker (the real one is not served by Maven Central).
package org.spongepowered.asm.mixin.gen;

public @interface Invoker {
    String value() default "";
}
