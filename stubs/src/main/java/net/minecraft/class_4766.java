// Stand-in for Minecraft 1.21.1's class_4766 (Yarn: MultiNoiseBiomeSource): picks a biome of its parameter list
// for each 64-block region.
package net.minecraft;

import java.util.List;

public class class_4766 extends class_1966 {
    private final List<class_6880<class_1959>> biomes;

    private class_4766(List<class_6880<class_1959>> biomes) {
        this.biomes = biomes;
    }

    public static class_4766 method_49503(class_6880<class_8197> parameters) {
        return new class_4766(parameters.comp_349().biomes());
    }

    @Override
    public class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 noise) {
        int region = Math.floorMod((x >> 4) * 31 + (z >> 4) * 17, biomes.size());
        return biomes.get(region);
    }
}
