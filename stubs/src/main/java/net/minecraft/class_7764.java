// Stand-in for Minecraft 1.21.1's class_7764 (Yarn: SpriteContents): a sprite's texture id; no sprite is made here.
package net.minecraft;

public class class_7764 {
    private class_2960 id;

    public class_2960 method_45816() { return id; }
}
