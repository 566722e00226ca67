// Stand-in for Minecraft 1.21.1's class_7172 (Yarn: SimpleOption): an option; its value is not kept.
package net.minecraft;

public class class_7172<T> {
    public void method_41748(T value) { }
}
