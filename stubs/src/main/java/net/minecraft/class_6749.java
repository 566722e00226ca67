// Stand-in for Minecraft 1.21.1's class_6749 (Yarn: BlendingData): only its type is named.
package net.minecraft;

public class class_6749 {
}
