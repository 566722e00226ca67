// Stand-in for Minecraft 1.21.1's class_2945 (Yarn: DataTracker): only the Builder type entities name.
package net.minecraft;

public class class_2945 {
    public static class class_9222 {
    }
}
