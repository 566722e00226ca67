// Stand-in for Minecraft 1.21.1's class_2851 (Yarn: PlayerInputC2SPacket).
package net.minecraft;

public class class_2851 implements class_2596<class_2792> {
    @Override
    public void method_11054(class_2792 listener) { listener.method_12067(this); }
}
