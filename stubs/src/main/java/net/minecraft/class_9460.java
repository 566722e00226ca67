// Stand-in for Minecraft 1.21.1's class_9460 (Yarn: EquipmentHolder).
package net.minecraft;

public interface class_9460 {
    void method_5673(class_1304 slot, class_1799 stack);

    class_1799 method_6118(class_1304 slot);
}
