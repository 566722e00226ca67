// Stand-in for Minecraft 1.21.1's class_1060 (Yarn: TextureManager): loads each texture once from the resources, the missing texture when absent.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final class_3300 resources;
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public class_1060(class_3300 resources) {
        this.resources = resources;
    }

    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, key -> {
            try (InputStream in = resources.getResourceOrThrow(key).method_14482()) {
                return new class_1043(class_1011.method_4309(in));
            } catch (IOException missing) {
                return class_1047.method_4540();
            }
        });
    }
}
