// Stand-in for Minecraft 1.21.1's class_4296 (Yarn: SimpleTickScheduler): a proto chunk's list of ticks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4296<T> implements class_6763<T> {
    private final List<class_6759<T>> ticks = new ArrayList<>();

    @Override
    public void method_39363(class_6760<T> tick) {
        // Duplicates are kept; Minecraft adds a tick only once per type and position.
        ticks.add(new class_6759<>(tick.type(), tick.pos(), 0, tick.priority()));
    }

    public List<class_6759<T>> method_39399() { return ticks; }
}
