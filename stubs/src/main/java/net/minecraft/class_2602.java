// Stand-in for Minecraft 1.21.1's class_2602 (Yarn: ClientPlayPacketListener): the client's chunk packets.
package net.minecraft;

public interface class_2602 extends class_2547 {
    default void method_11107(class_2666 packet) { }

    default void method_11128(class_2672 packet) { }
}
