// Stand-in for Minecraft 1.21.1's class_2806 (Yarn: ChunkStatus): generation steps in order, with the heightmaps each keeps.
package net.minecraft;

import java.util.EnumSet;

/**
 * Only three of the game's twelve generation statuses exist in this stub, though their indices
 * keep the game's order for method_12165.
 */
public class class_2806 {
    private static final EnumSet<class_2902.class_2903> WORLDGEN =
            EnumSet.of(class_2902.class_2903.field_13195, class_2902.class_2903.field_13194);
    private static final EnumSet<class_2902.class_2903> POST_CARVERS = EnumSet.of(class_2902.class_2903.field_13200,
            class_2902.class_2903.field_13202, class_2902.class_2903.field_13197, class_2902.class_2903.field_13203);
    public static final class_2806 field_12798 = new class_2806(0, WORLDGEN);
    public static final class_2806 field_12795 = new class_2806(8, POST_CARVERS);
    public static final class_2806 field_12803 = new class_2806(11, POST_CARVERS);
    private final int index;
    private final EnumSet<class_2902.class_2903> heightmaps;

    private class_2806(int index, EnumSet<class_2902.class_2903> heightmaps) {
        this.index = index;
        this.heightmaps = heightmaps;
    }

    public EnumSet<class_2902.class_2903> method_12160() { return heightmaps; }
    public boolean method_12165(class_2806 other) { return index >= other.index; }
}
