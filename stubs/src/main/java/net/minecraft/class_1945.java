// Stand-in for Minecraft 1.21.1's class_1945 (Yarn: ModifiableWorld).
package net.minecraft;

public interface class_1945 {
    boolean method_8649(class_1297 entity);
    boolean method_8652(class_2338 pos, class_2680 state, int flags);
}
