// Stand-in for Minecraft 1.21.1's class_2371 (Yarn: DefaultedList): a fixed-size list.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_2371<E> extends AbstractList<E> {
    private final List<E> list;

    class_2371(int size, E fill) { list = new ArrayList<>(Collections.nCopies(size, fill)); }

    @Override
    public E get(int index) { return list.get(index); }

    /**
     * Null elements are accepted here, whereas Minecraft's list rejects them.
     */
    @Override
    public E set(int index, E element) { return list.set(index, element); }

    @Override
    public int size() { return list.size(); }
}
