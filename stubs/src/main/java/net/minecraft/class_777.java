// Stand-in for Minecraft 1.21.1's class_777 (Yarn: BakedQuad): a quad's sprite and tint index; models have no quads here, so none is made.
package net.minecraft;

public class class_777 {
    private class_1058 sprite;
    private int colorIndex;

    public class_1058 method_35788() { return sprite; }

    public boolean method_3360() { return colorIndex != -1; }

    public int method_3359() { return colorIndex; }
}
