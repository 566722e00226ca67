// Stand-in for Minecraft 1.21.1's class_7764 (Yarn: SpriteContents): a sprite's texture id.
package net.minecraft;

public class class_7764 implements class_1055.class_7769 {
    private final class_2960 id;

    public class_7764(class_2960 id) {
        this.id = id;
    }

    @Override
    public class_2960 method_45816() { return id; }
}
