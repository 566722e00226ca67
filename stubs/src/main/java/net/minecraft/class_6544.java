// Stand-in for Minecraft 1.21.1's class_6544 (Yarn: MultiNoiseUtil): the climate sampler and the spawn target's
// noise cubes; the stand-in's biome source picks biomes by region, so they hold nothing.
package net.minecraft;

public class class_6544 {
    public record class_6552() {
    }

    public record class_4762() {
    }
}
