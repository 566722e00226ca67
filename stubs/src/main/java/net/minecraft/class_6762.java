// Stand-in for Minecraft 1.21.1's class_6762 (Yarn: TickScheduler).
package net.minecraft;

public interface class_6762<T> {
    void method_39363(class_6760<T> tick);
}
