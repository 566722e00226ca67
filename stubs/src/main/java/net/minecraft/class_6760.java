// Stand-in for Minecraft 1.21.1's class_6760 (Yarn: OrderedTick): a tick due at a world time; ordered by time, priority, then order.
package net.minecraft;

import java.util.Comparator;

public record class_6760<T>(T type, class_2338 pos, long triggerTick, class_1953 priority, long subTickOrder) {
    static final Comparator<class_6760<?>> ORDER = Comparator.<class_6760<?>>comparingLong(class_6760::triggerTick)
            .thenComparing(class_6760::priority).thenComparingLong(class_6760::subTickOrder);
}
