// Stand-in for Minecraft 1.21.1's class_9770 (Yarn: ChunkGenerationStep): a generation step, by the status it reaches.
package net.minecraft;

public record class_9770(class_2806 comp_2803) {
}
