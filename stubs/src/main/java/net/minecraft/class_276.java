// Stand-in for Minecraft 1.21.1's class_276 (Yarn: Framebuffer): the client's frame as a BufferedImage.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_276 {
    final BufferedImage image;

    public class_276(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }
}
