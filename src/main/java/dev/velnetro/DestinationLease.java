/*
 * Keeps 24 chunks ticketed at level 2 and requested from the moment of construction until close()
 * is called. The constructor stores both the positions and the pending results. ready() polls
 * those results without blocking, and close() releases the same tickets.
 */
package dev.velnetro;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_2806;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import net.minecraft.class_9259;

/** Holds chunk tickets around a landing point and tracks when those chunks are fully loaded. */
public final class DestinationLease implements AutoCloseable {
    /**
     * Tickets of this type compare their positions by the long form of the position.
     */
    private static final class_3230<class_1923> TICKET =
            class_3230.method_14291("velnetro_landing", Comparator.comparingLong(
                    class_1923::method_8324));

    private final class_3218 world;
    private final List<class_1923> tickets = new ArrayList<>();
    private final List<CompletableFuture<?>> futures = new ArrayList<>();

    public DestinationLease(class_3218 world, int x, int z) {
        this.world = world;
        // Eight x columns times three z rows gives 24 tickets. For z=40 the centre row is
        // floorDiv(40,16)=2, so rows 1 to 3 are used, and z=-1 maps to row -1 because floorDiv
        // rounds down.
        for (int cx = -4; cx <= 3; cx++) {
            for (int dz = -1; dz <= 1; dz++) {
                class_1923 pos =
                        new class_1923(cx, Math.floorDiv(z, 16) + dz);
                tickets.add(pos);
                world.method_14178().method_17297(TICKET, pos, 2, pos);
                futures.add(world.method_14178()
                        .method_17299(pos.field_9181, pos.field_9180, class_2806.field_12803, true));
            }
        }
    }

    public boolean ready() {
        for (var future : futures) {
            if (!future.isDone()) return false;
            // join() cannot block here because isDone() was checked first. A class_9259 whose
            // check fails throws IllegalStateException rather than returning false.
            Object value = future.join();
            if (value instanceof class_9259<?> unloaded) {
                if (!unloaded.method_57122()) throw new IllegalStateException("Landing chunks failed: " + unloaded.method_57129());
            }
        }
        return true;
    }

    @Override public void close() {
        // Removes each ticket with the same type, level and argument used when adding it; clearing
        // the list makes a second close() do nothing.
        for (var pos : tickets) world.method_14178().method_17300(TICKET, pos, 2, pos);
        tickets.clear();
    }
}
