// Stand-in for Minecraft 1.21.1's class_9762 (Yarn: BoundedRegionArray): one value per chunk of a square round a centre.
package net.minecraft;

public class class_9762<T> {
    private final Object[] values;

    private class_9762(int centerX, int centerZ, int radius, class_9763<T> getter) {
        int size = radius * 2 + 1;
        values = new Object[size * size];
        for (int z = 0; z < size; z++) for (int x = 0; x < size; x++) values[z * size + x] = getter.get(centerX - radius + x, centerZ - radius + z);
    }

    public static <T> class_9762<T> method_60483(int centerX, int centerZ, int radius, class_9763<T> getter) {
        return new class_9762<>(centerX, centerZ, radius, getter);
    }

    public interface class_9763<T> {
        T get(int x, int z);
    }
}
