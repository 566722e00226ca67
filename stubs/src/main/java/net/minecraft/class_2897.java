// Stand-in for Minecraft 1.21.1's class_2897 (Yarn: FlatChunkGenerator): layers of blocks from the bottom up;
// with no layers it is a void world.
package net.minecraft;

public class class_2897 extends class_2794 {
    private final class_3232 config;

    public class_2897(class_3232 config, class_1966 biomeSource) {
        super(biomeSource);
        this.config = config;
    }

    public class_3232 method_28545() { return config; }

    @Override
    protected class_2680 stateAt(int x, int y, int z, class_7138 noiseConfig) {
        int top = -64;
        for (class_3229 layer : config.method_14327()) {
            top += layer.method_14289();
            if (y < top) return layer.method_14286();
        }
        return class_2246.field_10124.method_9564();
    }
}
