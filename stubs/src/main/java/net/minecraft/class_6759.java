// Stand-in for Minecraft 1.21.1's class_6759 (Yarn: Tick): a tick kept by a proto chunk, with a delay.
package net.minecraft;

public record class_6759<T>(T comp_248, class_2338 comp_249, int comp_250, class_1953 comp_251) {
}
