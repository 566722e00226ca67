// Stand-in for Minecraft 1.21.1's class_4071: a plain replacement with only what the mod calls.
package net.minecraft;

public abstract class class_4071 {
}
