// Stand-in for Minecraft 1.21.1's class_2688 (Yarn: State): one canonical value of a property (or none) of an owner.
package net.minecraft;

import java.util.List;

public abstract class class_2688<O, S> {
    protected final O field_24739;
    private final class_2769<?> property;
    private final Comparable<?> value;
    private final List<S> siblings;

    protected class_2688(O owner, class_2769<?> property, Comparable<?> value, List<S> siblings) {
        this.field_24739 = owner;
        this.property = property;
        this.value = value;
        this.siblings = siblings;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (property != this.property) throw new IllegalArgumentException("Cannot get property " + property.name + " of " + field_24739);
        return (T) value;
    }

    /** The canonical state of the same owner with the property set to value. */
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (property != this.property) throw new IllegalArgumentException("Cannot set property " + property.name + " of " + field_24739);
        for (S state : siblings) if (((class_2688<?, ?>) state).value.equals(value)) return state;
        throw new IllegalArgumentException("Cannot set property " + property.name + " to " + value);
    }
}
