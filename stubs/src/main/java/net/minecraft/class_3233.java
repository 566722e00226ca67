// Stand-in for Minecraft 1.21.1's class_3233 (Yarn: ChunkRegion): the chunks round a centre chunk that a generation
// step reads and writes. The stand-in's chunk holders hold no chunks: a region serves what a subclass gives it.
package net.minecraft;

public class class_3233 implements class_5281 {
    private final class_3218 world;
    private final class_2791 center;

    public class_3233(class_3218 world, class_9762<class_9761> chunks, class_9770 step, class_2791 center) {
        this.world = world;
        this.center = center;
    }

    @Override
    public class_2791 method_8402(int x, int z, class_2806 status, boolean create) {
        throw new IllegalStateException("Requested chunk unavailable during world generation: " + x + ", " + z);
    }

    @Override
    public long method_8412() { return world.method_8412(); }

    public class_1923 method_33561() { return center.method_12004(); }
}
