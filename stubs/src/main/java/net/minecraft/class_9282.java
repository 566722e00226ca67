// Stand-in for Minecraft 1.21.1's class_9282 (Yarn: DyedColorComponent).
package net.minecraft;

public record class_9282(int comp_2384, boolean showInTooltip) {
}
