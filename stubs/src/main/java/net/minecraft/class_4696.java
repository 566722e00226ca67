// Stand-in for Minecraft 1.21.1's class_4696 (Yarn: RenderLayers): the layer that Fabric's BlockRenderLayerMap put for a block, else solid.
package net.minecraft;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;

public class class_4696 {
    public static class_1921 method_23679(class_2680 state) {
        class_1921 layer = BlockRenderLayerMap.INSTANCE.get(state.method_26204());
        return layer != null ? layer : class_1921.SOLID;
    }
}
