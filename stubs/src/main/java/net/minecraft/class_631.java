// Stand-in for Minecraft 1.21.1's class_631 (Yarn: ClientChunkManager): the chunk positions the client has received and not unloaded; their chunks are the server world's.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_631 extends class_2802 {
    private final class_638 world;
    private final Set<Long> loaded = new HashSet<>();

    public class_631(class_638 world) {
        this.world = world;
    }

    /** Stand-in for loadChunkFromPacket: the chunk at x, z is now loaded on the client. */
    public void load(int x, int z) { loaded.add(class_1923.method_8331(x, z)); }

    public void method_2859(class_1923 pos) { loaded.remove(pos.method_8324()); }

    @Override
    public boolean method_12123(int x, int z) { return loaded.contains(class_1923.method_8331(x, z)); }

    @Override
    public class_2791 method_12121(int x, int z, class_2806 status, boolean create) {
        return method_12123(x, z) ? world.serverWorld.method_8497(x, z) : null;
    }
}
