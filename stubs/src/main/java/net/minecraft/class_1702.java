// Stand-in for Minecraft 1.21.1's class_1702 (Yarn: HungerManager).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    public void method_7580(int value) { foodLevel = value; }

    public int method_7586() { return foodLevel; }
}
