// Stand-in for Minecraft 1.21.1's class_329 (Yarn: InGameHud): keeps the last overlay (action bar) message and the chat HUD.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();
    /** Stand-in: the last overlay message set. */
    public class_2561 overlayMessage;

    public class_338 method_1743() { return chatHud; }

    public void method_1758(class_2561 message, boolean tinted) { overlayMessage = message; }
}
