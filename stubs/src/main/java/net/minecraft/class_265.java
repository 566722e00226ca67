// Stand-in for Minecraft 1.21.1's class_265 (Yarn: VoxelShape): here a shape is either empty or the full cube.
package net.minecraft;

public abstract class class_265 {
    private final boolean empty;

    class_265(boolean empty) {
        this.empty = empty;
    }

    public boolean method_1110() { return empty; }
}
