// Stand-in for Minecraft 1.21.1's class_2666 (Yarn: UnloadChunkS2CPacket).
package net.minecraft;

public record class_2666(class_1923 pos) implements class_2596<class_2602> {
    @Override
    public void method_11054(class_2602 listener) { listener.method_11107(this); }
}
