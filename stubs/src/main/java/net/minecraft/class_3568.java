// Stand-in for Minecraft 1.21.1's class_3568 (Yarn: LightingProvider): lighting is not computed.
package net.minecraft;

public class class_3568 {
}
