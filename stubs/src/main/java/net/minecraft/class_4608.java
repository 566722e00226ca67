// Stand-in for Minecraft 1.21.1's class_4608 (Yarn: OverlayTexture): the default overlay coordinates.
package net.minecraft;

public class class_4608 {
    public static final int field_21444 = 10 << 16;
}
