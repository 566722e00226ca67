// Stand-in for Minecraft 1.21.1's class_2398 (Yarn: ParticleTypes): the particle types the mod spawns.
package net.minecraft;

public class class_2398 {
    public static final class_2400 field_11203 = new class_2400();
    public static final class_2400 field_11204 = new class_2400();
    public static final class_2400 field_11205 = new class_2400();
    public static final class_2400 field_11209 = new class_2400();
    public static final class_2400 field_11240 = new class_2400();
    public static final class_2400 field_11248 = new class_2400();
    public static final class_2400 field_11251 = new class_2400();
    public static final class_2400 field_38908 = new class_2400();
    public static final class_2400 field_50252 = new class_2400();
}
