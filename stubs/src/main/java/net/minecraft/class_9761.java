// Stand-in for Minecraft 1.21.1's class_9761 (Yarn: AbstractChunkHolder): a chunk's place in generation, with its load levels.
package net.minecraft;

public abstract class class_9761 {
    public class_9761(class_1923 pos) {
    }

    public abstract int method_14005();

    public abstract int method_17208();
}
