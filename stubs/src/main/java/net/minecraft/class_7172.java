// Stand-in for Minecraft 1.21.1's class_7172 (Yarn: SimpleOption): an option value that is kept.
package net.minecraft;

public class class_7172<T> {
    private T value;

    public class_7172(T value) {
        this.value = value;
    }

    public void method_41748(T value) { this.value = value; }
}
