// Stand-in for Minecraft 1.21.1's class_3229 (Yarn: FlatChunkGeneratorLayer).
package net.minecraft;

public class class_3229 {
    private final int thickness;
    private final class_2248 block;

    public class_3229(int thickness, class_2248 block) {
        this.thickness = thickness;
        this.block = block;
    }

    public int method_14289() { return thickness; }

    public class_2680 method_14286() { return block.method_9564(); }
}
