// Stand-in for Minecraft 1.21.1's class_312 (Yarn: Mouse).
package net.minecraft;

public class class_312 {
}
