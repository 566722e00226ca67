// Stand-in for Minecraft 1.21.1's class_1055 (Yarn: TextureStitcher): only its Stitchable interface is used.
package net.minecraft;

public class class_1055 {
    public interface class_7769 {
        class_2960 method_45816();
    }
}
