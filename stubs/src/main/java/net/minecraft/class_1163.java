// Stand-in for Minecraft 1.21.1's class_1163 (Yarn: BiomeColors): water is tinted with vanilla's default water colour (colour only shows).
package net.minecraft;

public class class_1163 {
    /**
     * This is one fixed colour for every position, where Minecraft blends the water colours of
     * nearby biomes.
     */
    public static int method_4961(class_1920 world, class_2338 pos) { return 0x3F76E4; }
}
