// Stand-in for Minecraft 1.21.1's class_324 (Yarn: BlockColors): asks the provider registered through Fabric's ColorProviderRegistry; -1 without one.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;

public class class_324 {
    public int method_1697(class_2680 state, class_1920 world, class_2338 pos, int tintIndex) {
        class_322 provider = ColorProviderRegistry.BLOCK.get(state.method_26204());
        return provider == null ? -1 : provider.getColor(state, world, pos, tintIndex);
    }
}
