// Stand-in for Minecraft 1.21.1's class_744 (Yarn: Input): the local player's movement input.
package net.minecraft;

public class class_744 {
    public float field_3905;
    public float field_3907;
    public boolean field_3904;
    public boolean field_3903;
}
