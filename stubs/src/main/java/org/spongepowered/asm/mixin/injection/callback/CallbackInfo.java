// Stand-in for Mixin's CallbackInfo (the real one is not served by Maven Central).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    public void cancel() {
    }
}
