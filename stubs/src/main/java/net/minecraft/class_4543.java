// Stand-in for Minecraft 1.21.1's class_4543 (Yarn: BiomeAccess).
package net.minecraft;

public class class_4543 {
    public class_4543(class_4544 storage, long seed) {
    }

    public static long method_27984(long seed) {
        return seed * 0x9E3779B97F4A7C15L;
    }

    public interface class_4544 {
        class_6880<class_1959> method_16359(int x, int y, int z);
    }
}
