// Stand-in for Minecraft 1.21.1's class_6780 (Yarn: BiomeSupplier): the biome at quart coordinates.
package net.minecraft;

public interface class_6780 {
    class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise);
}
