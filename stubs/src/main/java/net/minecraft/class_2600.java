// Stand-in for Minecraft 1.21.1's class_2600 (Yarn: NetworkThreadUtils): the stand-in applies packets on the game
// thread already, so nothing has to be moved.
package net.minecraft;

public class class_2600 {
    public static <T extends class_2547> void method_11073(class_2596<T> packet, T listener, class_3218 world) { }

    public static <T extends class_2547> void method_11074(class_2596<T> packet, T listener, class_1255<?> engine) { }
}
