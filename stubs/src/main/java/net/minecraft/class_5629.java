// Stand-in for Minecraft 1.21.1's class_5629 (Yarn: PlayerAssociatedNetworkHandler).
package net.minecraft;

public interface class_5629 {
    void method_14364(class_2596<?> packet);
}
