/*
 * Client setup for RunnerWater.BLOCK: puts it in the class_1921.method_23583 render layer and
 * tints it with class_1163.method_4961 at its position, falling back to 0x3F76E4 when level or
 * position is null.
 */
package dev.velnetro;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_1163;
import net.minecraft.class_1921;

final class RunnerWaterClient {
    static void init() {
        BlockRenderLayerMap.INSTANCE.putBlock(RunnerWater.BLOCK, class_1921.method_23583());
        ColorProviderRegistry.BLOCK.register((state, level, pos, idx) ->
                        level == null || pos == null ? 0x3F76E4 : class_1163.method_4961(level, pos),
                RunnerWater.BLOCK);
    }
}
