// Stand-in for Minecraft 1.21.1's class_9762 (Yarn: BoundedRegionArray): one value per chunk of a square round a centre.
// The stand-in's region reads no chunk holders, so it keeps none.
package net.minecraft;

public class class_9762<T> {
    public static <T> class_9762<T> method_60483(int centerX, int centerZ, int radius, class_9763<T> getter) {
        return new class_9762<>();
    }

    public interface class_9763<T> {
        T get(int x, int z);
    }
}
