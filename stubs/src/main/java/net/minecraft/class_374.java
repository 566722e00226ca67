// Stand-in for Minecraft 1.21.1's class_374 (Yarn: ToastManager): no toasts are shown, so clearing has nothing to remove.
package net.minecraft;

public class class_374 {
    public void method_2000() { }
}
