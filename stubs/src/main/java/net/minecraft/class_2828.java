// Stand-in for Minecraft 1.21.1's class_2828 (Yarn: PlayerMoveC2SPacket).
package net.minecraft;

public abstract class class_2828 implements class_2596<class_2792> {
    @Override
    public void method_11054(class_2792 listener) { listener.method_12063(this); }
}
