// Stand-in for Minecraft 1.21.1's class_2248 (Yarn: Block): a block with its canonical states (at most one property).
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_2248 extends class_4970 {
    static class_2680[] byRawId = new class_2680[64];
    private static int stateCount;
    final Set<class_6862<class_2248>> tags = new HashSet<>();
    private final class_2680 defaultState;

    public class_2248(class_4970.class_2251 settings) {
        this(settings, null);
    }

    protected class_2248(class_4970.class_2251 settings, class_2769<?> property) {
        super(settings);
        List<class_2680> states = new ArrayList<>();
        for (Comparable<?> value : property == null ? Collections.<Comparable<?>>singletonList(null) : property.values)
            states.add(new class_2680(this, property, value, states));
        defaultState = states.get(0);
    }

    static synchronized int register(class_2680 state) {
        if (stateCount == byRawId.length) byRawId = Arrays.copyOf(byRawId, stateCount * 2);
        byRawId[stateCount] = state;
        return stateCount++;
    }

    public static int method_9507(class_2680 state) { return state.rawId; }

    public class_2680 method_9564() { return defaultState; }

    /**
     * Only the shared full-cube instance counts here, whereas Minecraft compares the shape's
     * geometry, so an equal but separate full cube also passes there.
     */
    public static boolean method_9614(class_265 shape) { return shape == class_259.method_1077(); }
}
