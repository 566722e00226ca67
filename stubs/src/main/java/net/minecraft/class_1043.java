// Stand-in for Minecraft 1.21.1's class_1043 (Yarn: NativeImageBackedTexture): a texture; draws nothing.
package net.minecraft;

public class class_1043 extends class_1044 {
    public class_1043(class_1011 image) {
    }
}
