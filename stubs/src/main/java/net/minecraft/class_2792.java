// Stand-in for Minecraft 1.21.1's class_2792 (Yarn: ServerPlayPacketListener): the server's movement packets.
package net.minecraft;

public interface class_2792 extends class_2547 {
    default void method_12063(class_2828 packet) { }

    default void method_12067(class_2851 packet) { }

    default void method_12078(class_2833 packet) { }
}
