// Stand-in for Minecraft 1.21.1's class_1043 (Yarn: NativeImageBackedTexture): a texture holding its image.
package net.minecraft;

public class class_1043 extends class_1044 {
    final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }
}
