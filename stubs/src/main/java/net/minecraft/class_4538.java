// Stand-in for Minecraft 1.21.1's class_4538 (Yarn: WorldView).
package net.minecraft;

public interface class_4538 extends class_1920 {
    boolean method_8608();
    int method_8624(class_2902.class_2903 type, int x, int z);
    boolean method_22340(class_2338 pos);
    class_6880<class_1959> method_23753(class_2338 pos);
    class_5455 method_30349();

    default boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }
}
