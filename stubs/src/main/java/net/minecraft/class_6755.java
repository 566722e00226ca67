// Stand-in for Minecraft 1.21.1's class_6755 (Yarn: ChunkTickScheduler): a world chunk's queue of due ticks.
package net.minecraft;

import java.util.PriorityQueue;
import java.util.function.Predicate;

public class class_6755<T> implements class_6763<T> {
    final PriorityQueue<class_6760<T>> ticks = new PriorityQueue<>(class_6760.ORDER);

    @Override
    public void method_39363(class_6760<T> tick) { ticks.add(tick); }

    public void method_39367(Predicate<class_6760<T>> predicate) { ticks.removeIf(predicate); }
}
