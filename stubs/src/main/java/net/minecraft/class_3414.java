// Stand-in for Minecraft 1.21.1's class_3414 (Yarn: SoundEvent): sounds are not played.
package net.minecraft;

public class class_3414 {
    public static class_3414 method_47908(class_2960 id) { return new class_3414(); }
}
