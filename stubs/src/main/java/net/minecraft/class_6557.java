// Stand-in for Minecraft 1.21.1's class_6557 (Yarn: BlockColumn).
package net.minecraft;

public interface class_6557 {
    class_2680 method_32892(int y);
}
