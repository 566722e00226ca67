// Stand-in for Minecraft 1.21.1's class_2833 (Yarn: VehicleMoveC2SPacket).
package net.minecraft;

public class class_2833 implements class_2596<class_2792> {
    @Override
    public void method_11054(class_2792 listener) { listener.method_12078(this); }
}
