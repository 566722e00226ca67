// Stand-in for Minecraft 1.21.1's class_1656 (Yarn: PlayerAbilities).
package net.minecraft;

public class class_1656 {
    public boolean field_7480;
}
