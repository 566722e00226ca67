// Stand-in for Minecraft 1.21.1's class_9259 (Yarn: OptionalChunk): a chunk, or why there is none.
package net.minecraft;

public interface class_9259<T> {
    boolean method_57122();
    String method_57129();

    /** The chunk; null stands for an unloaded chunk. */
    static <T> class_9259<T> method_57124(T chunk) {
        return new class_9259<>() {
            public boolean method_57122() { return chunk != null; }
            public String method_57129() { return chunk != null ? null : "Unloaded chunk"; }
        };
    }
}
