// Stand-in for Minecraft 1.21.1's class_5216 (Yarn: DoublePerlinNoiseSampler): only its parameter type is used.
package net.minecraft;

public class class_5216 {
    public record class_5487() {
    }
}
