// Stand-in for Minecraft 1.21.1's class_4071 (Yarn: Overlay): the loading overlay; none is ever shown here.
package net.minecraft;

public abstract class class_4071 {
}
