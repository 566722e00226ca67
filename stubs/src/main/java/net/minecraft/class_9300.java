// Stand-in for Minecraft 1.21.1's class_9300 (Yarn: UnbreakableComponent).
package net.minecraft;

public record class_9300(boolean showInTooltip) {
}
