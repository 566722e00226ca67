// Stand-in for Minecraft 1.21.1's class_1041 (Yarn: Window): the one window's size and its automatic GUI scale; nothing is shown.
package net.minecraft;

public class class_1041 {
    private int width, height, scale;

    public class_1041() {
        method_36813(1920, 1080);
    }

    public long method_4490() { return 1L; }

    public boolean method_4498() { return false; }

    public int method_4486() { return (int) Math.ceil(width / (double) scale); }

    public int method_4502() { return (int) Math.ceil(height / (double) scale); }

    public void method_36813(int width, int height) {
        this.width = width;
        this.height = height;
        scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
    }
}
