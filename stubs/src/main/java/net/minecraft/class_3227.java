// Stand-in for Minecraft 1.21.1's class_3227 (Yarn: ServerLightingProvider): lighting is not computed; its futures are
// complete at once and a lit chunk is marked as lit.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

public class class_3227 extends class_3568 implements dev.velnetro.mixin.LightingReset {
    public CompletableFuture<class_2791> method_51285(class_2791 chunk, boolean skyLight) {
        return CompletableFuture.completedFuture(chunk);
    }

    public CompletableFuture<class_2791> method_17310(class_2791 chunk, boolean excludeBlocks) {
        chunk.method_12020(true);
        return CompletableFuture.completedFuture(chunk);
    }

    public void method_20386(class_1923 pos) { }

    @Override
    public void velnetro$reset(class_1923 pos) { method_20386(pos); }
}
