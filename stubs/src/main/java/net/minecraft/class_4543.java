// Stand-in for Minecraft 1.21.1's class_4543 (Yarn: BiomeAccess).
package net.minecraft;

public class class_4543 {
    private final class_4544 storage;

    public class_4543(class_4544 storage, long seed) {
        this.storage = storage;
    }

    public class_6880<class_1959> method_22393(class_2338 pos) {
        return storage.method_16359(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2);
    }

    public static long method_27984(long seed) {
        return seed * 0x9E3779B97F4A7C15L;
    }

    public interface class_4544 {
        class_6880<class_1959> method_16359(int x, int y, int z);
    }
}
