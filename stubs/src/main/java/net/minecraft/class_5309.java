// Stand-in for Minecraft 1.21.1's class_5309 (Yarn: GenerationShapeConfig): the height range is the world's own here.
package net.minecraft;

public record class_5309() {
}
