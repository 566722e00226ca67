// Stand-in for Minecraft 1.21.1's class_3232 (Yarn: FlatChunkGeneratorConfig).
package net.minecraft;

import java.util.List;

public class class_3232 {
    private final List<class_3229> layers;

    public class_3232(List<class_3229> layers) {
        this.layers = layers;
    }

    public List<class_3229> method_14327() { return layers; }
}
