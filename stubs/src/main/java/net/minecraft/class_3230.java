// Stand-in for Minecraft 1.21.1's class_3230 (Yarn: ChunkTicketType): a kind of chunk ticket.
package net.minecraft;

import java.util.Comparator;

public class class_3230<T> {
    public static <T> class_3230<T> method_14291(String name, Comparator<T> argumentComparator) {
        return new class_3230<>();
    }
}
