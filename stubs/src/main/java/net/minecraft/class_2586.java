// Stand-in for Minecraft 1.21.1's class_2586 (Yarn: BlockEntity): a block entity at a position. No block in the stand-in
// makes one and no block entity types are registered, so none can be read from NBT.
package net.minecraft;

public abstract class class_2586 {
    class_2338 pos;

    public static class_2586 method_11005(class_2338 pos, class_2680 state, class_2487 nbt, class_7225.class_7874 registries) {
        return null;
    }
}
