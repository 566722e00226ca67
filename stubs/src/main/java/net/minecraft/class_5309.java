// Stand-in for Minecraft 1.21.1's class_5309 (Yarn: GenerationShapeConfig): the generated height range.
package net.minecraft;

public record class_5309(int minimumY, int height) {
}
