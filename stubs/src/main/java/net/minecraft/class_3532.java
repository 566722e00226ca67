// Stand-in for Minecraft 1.21.1's class_3532 (Yarn: MathHelper).
package net.minecraft;

public class class_3532 {
    public static double method_15350(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
    public static float method_16439(float delta, float start, float end) { return start + delta * (end - start); }

    public static float method_17821(float delta, float start, float end) {
        float diff = (end - start) % 360.0F;
        if (diff >= 180.0F) diff -= 360.0F;
        if (diff < -180.0F) diff += 360.0F;
        return start + delta * diff;
    }
}
