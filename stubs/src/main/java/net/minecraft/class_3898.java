// Stand-in for Minecraft 1.21.1's class_3898 (Yarn: ServerChunkLoadingManager): who watches a chunk (view distance 10).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A player counts as watching a chunk within a fixed 10-chunk square; the game's view distance is
 * configurable.
 */
public class class_3898 {
    private static final int VIEW_DISTANCE = 10;
    private final class_3218 world;

    class_3898(class_3218 world) {
        this.world = world;
    }

    public List<class_3222> method_37907(class_1923 pos) {
        List<class_3222> watching = new ArrayList<>();
        for (class_3222 player : world.method_18456()) {
            class_1923 at = player.method_31476();
            if (Math.abs(at.field_9181 - pos.field_9181) <= VIEW_DISTANCE && Math.abs(at.field_9180 - pos.field_9180) <= VIEW_DISTANCE)
                watching.add(player);
        }
        return watching;
    }
}
