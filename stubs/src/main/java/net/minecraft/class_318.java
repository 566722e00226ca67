// Stand-in for Minecraft 1.21.1's class_318 (Yarn: ScreenshotRecorder): copies a framebuffer into a NativeImage.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_318 {
    public static class_1011 method_1663(class_276 framebuffer) {
        BufferedImage frame = framebuffer.image;
        BufferedImage copy = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.createGraphics().drawImage(frame, 0, 0, null);
        return new class_1011(copy);
    }
}
