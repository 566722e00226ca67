// Stand-in for Minecraft 1.21.1's class_309 (Yarn: Keyboard): a key event on the window presses and releases the bound key bindings.
package net.minecraft;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (window != client.method_22683().method_4490() || client.field_1755 != null) return;
        class_3675.class_306 pressedKey = class_3675.method_15985(key, scancode);
        class_304.method_1416(pressedKey, action != 0);
        if (action == 1) class_304.method_1420(pressedKey);
    }
}
