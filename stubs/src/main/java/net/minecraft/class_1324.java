// Stand-in for Minecraft 1.21.1's class_1324 (Yarn: EntityAttributeInstance): an attribute's base value.
package net.minecraft;

public class class_1324 {
    double baseValue;

    class_1324(class_1320 attribute) { baseValue = attribute.fallback; }

    public void method_6192(double value) { baseValue = value; }
}
