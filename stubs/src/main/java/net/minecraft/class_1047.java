// Stand-in for Minecraft 1.21.1's class_1047 (Yarn: MissingSprite): the one fallback texture.
package net.minecraft;

import java.awt.image.BufferedImage;

public class class_1047 {
    private static final class_1043 TEXTURE = new class_1043(new class_1011(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));

    public static class_1043 method_4540() { return TEXTURE; }
}
