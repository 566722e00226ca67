// Stand-in for Minecraft 1.21.1's class_1275 (Yarn: Nameable).
package net.minecraft;

public interface class_1275 {
    class_2561 method_5797();

    default boolean method_16914() { return method_5797() != null; }
}
