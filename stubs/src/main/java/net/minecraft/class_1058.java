// Stand-in for Minecraft 1.21.1's class_1058 (Yarn: Sprite): a sprite and its contents; only quads hold one, and none is made here.
package net.minecraft;

public class class_1058 {
    private class_7764 contents;

    public class_7764 method_45851() { return contents; }
}
