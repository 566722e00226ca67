// Stand-in for Minecraft 1.21.1's class_1936 (Yarn: WorldAccess).
package net.minecraft;

public interface class_1936 extends class_4538, class_1945, class_1924 {
    void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz);
    long method_39224();
    void method_39279(class_2338 pos, class_2248 block, int delay);
}
