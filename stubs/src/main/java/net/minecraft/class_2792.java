// Stand-in for Minecraft 1.21.1's class_2792 (Yarn: ServerPlayPacketListener): the client's movement.
package net.minecraft;

public interface class_2792 extends class_2547 {
    void method_12063(class_2828 packet);
}
