// Stand-in for Minecraft 1.21.1's class_2596 (Yarn: Packet): a packet hands itself to its listener.
package net.minecraft;

public interface class_2596<T extends class_2547> {
    void method_11054(T listener);
}
