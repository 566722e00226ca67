// Stand-in for Minecraft 1.21.1's class_329 (Yarn: InGameHud): the chat HUD; the overlay (action bar) message only shows.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();

    public class_338 method_1743() { return chatHud; }

    public void method_1758(class_2561 message, boolean tinted) { }
}
