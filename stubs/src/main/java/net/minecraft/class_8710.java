// Stand-in for Minecraft 1.21.1's class_8710 (Yarn: CustomPayload) and its Id.
package net.minecraft;

public interface class_8710 {
    class_8710.class_9154<? extends class_8710> method_56479();

    record class_9154<T extends class_8710>(class_2960 comp_2242) {
    }
}
