// Stand-in for Minecraft 1.21.1's class_1792 (Yarn: Item): stack size, and the block it places (its BlockItem role).
package net.minecraft;

public class class_1792 implements class_1935 {
    final class_2248 block;
    final int maxCount;

    class_1792(class_2248 block, int maxCount) {
        this.block = block;
        this.maxCount = maxCount;
    }

    @Override
    public class_1792 method_8389() { return this; }
}
