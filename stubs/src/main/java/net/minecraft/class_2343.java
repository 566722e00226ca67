// Stand-in for Minecraft 1.21.1's class_2343 (Yarn: BlockEntityProvider): a block that makes its block entity.
package net.minecraft;

public interface class_2343 {
    class_2586 method_10123(class_2338 pos, class_2680 state);
}
