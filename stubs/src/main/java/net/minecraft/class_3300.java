// Stand-in for Minecraft 1.21.1's class_3300 (Yarn: ResourceManager): finds assets/<namespace>/<path> on the class path.
package net.minecraft;

import java.io.FileNotFoundException;
import java.net.URL;

public interface class_3300 {
    default class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        URL url = class_3300.class.getClassLoader().getResource("assets/" + id.toString().replace(':', '/'));
        if (url == null) throw new FileNotFoundException(id.toString());
        return new class_3298(url);
    }
}
