// Stand-in for Minecraft 1.21.1's class_2672 (Yarn: ChunkDataS2CPacket): names the chunk; the stand-in client reads
// its blocks from the server world.
package net.minecraft;

import java.util.BitSet;

public class class_2672 implements class_2596<class_2602> {
    private final int chunkX;
    private final int chunkZ;

    public class_2672(class_2818 chunk, class_3568 lightingProvider, BitSet skyBits, BitSet blockBits) {
        chunkX = chunk.method_12004().field_9181;
        chunkZ = chunk.method_12004().field_9180;
    }

    public int method_11523() { return chunkX; }

    public int method_11524() { return chunkZ; }

    @Override
    public void method_11054(class_2602 listener) { listener.method_11128(this); }
}
