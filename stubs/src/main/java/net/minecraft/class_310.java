// Stand-in for Minecraft 1.21.1's class_310 (Yarn: MinecraftClient): the one client; the launcher sets its player and world and runs its tasks.
package net.minecraft;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class class_310 extends class_1255<Runnable> {
    private static class_310 instance;
    public class_638 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public class_746 field_1724;
    public final class_312 field_1729 = new class_312();
    public boolean field_1730 = true;
    public class_437 field_1755;
    public class_636 field_1761 = new class_636();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public final class_309 field_1774 = new class_309(this);
    private final class_1041 window = new class_1041();
    private final class_276 framebuffer = new class_276(window.method_4486(), window.method_4502());
    private final class_3300 resourceManager = new class_3300() { };
    private final class_1060 textureManager = new class_1060(resourceManager);
    private final class_776 blockRenderManager = new class_776();
    private final class_324 blockColors = new class_324();
    private final class_5599 entityModelLoader = new class_5599();
    private final class_374 toastManager = new class_374();
    // The chunks the server has sent the client in its current world, as the server's chunk data sender tracks them.
    private final Set<Long> sentChunks = new HashSet<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_1297 method_1560() { return field_1724; }

    public class_634 method_1562() { return field_1724 == null ? null : field_1724.networkHandler; }

    public boolean method_1493() { return false; }

    public class_4071 method_18506() { return null; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.field_22789 = window.method_4486();
            screen.field_22790 = window.method_4502();
        }
    }

    public void method_1592() { }

    public class_1041 method_22683() { return window; }

    public class_276 method_1522() { return framebuffer; }

    public class_3300 method_1478() { return resourceManager; }

    public class_1060 method_1531() { return textureManager; }

    public class_776 method_1541() { return blockRenderManager; }

    public class_324 method_1505() { return blockColors; }

    public class_5599 method_31974() { return entityModelLoader; }

    public class_374 method_1566() { return toastManager; }

    /** Stand-in for joining: the client world of the player's world, the local player and its network handler. */
    public void join(class_3222 serverPlayer) {
        enter(serverPlayer, new class_634(this));
    }

    private void enter(class_3222 serverPlayer, class_634 handler) {
        field_1687 = new class_638(serverPlayer.method_51469());
        field_1724 = new class_746(field_1687, handler, serverPlayer.method_7334());
        field_1687.method_18456().add(field_1724);
        sentChunks.clear();
    }

    /** Stand-in for what the connection brings each tick: world change, the player's state, chunks in view, queued tasks; then the camera. */
    public void follow(class_3222 serverPlayer) {
        if (field_1724 == null) return;
        if (field_1687.serverWorld != serverPlayer.method_51469()) enter(serverPlayer, field_1724.networkHandler);
        field_1724.field_6014 = serverPlayer.field_6014;
        field_1724.field_6036 = serverPlayer.field_6036;
        field_1724.field_5969 = serverPlayer.field_5969;
        field_1724.method_5814(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321());
        field_1724.field_5982 = serverPlayer.field_5982;
        field_1724.field_6004 = serverPlayer.field_6004;
        field_1724.method_36456(serverPlayer.method_36454());
        field_1724.method_36457(serverPlayer.method_36455());
        field_1724.method_6033(serverPlayer.method_6032());
        field_1761.gameMode = serverPlayer.field_13974.method_14257();
        int radius = serverPlayer.method_5682().method_3760().method_14568();
        class_1923 center = serverPlayer.method_31476();
        sentChunks.removeIf(key -> {
            class_1923 pos = new class_1923((int) (long) key, (int) (key >> 32));
            boolean far = Math.abs(pos.field_9181 - center.field_9181) > radius || Math.abs(pos.field_9180 - center.field_9180) > radius;
            if (far) field_1687.method_2935().method_2859(pos);
            return far;
        });
        for (int x = center.field_9181 - radius; x <= center.field_9181 + radius; x++)
            for (int z = center.field_9180 - radius; z <= center.field_9180 + radius; z++)
                if (!sentChunks.contains(class_1923.method_8331(x, z))
                        && field_1687.serverWorld.method_14178().method_12121(x, z, class_2806.field_12803, false) != null) {
                    sentChunks.add(class_1923.method_8331(x, z));
                    field_1687.method_2935().load(x, z);
                }
        method_5383();
        class_5498 view = field_1690.method_31044();
        field_1773.method_19418().method_19321(field_1687, field_1724, view != class_5498.field_26664, view == class_5498.field_26666, 1.0F);
    }

    /** Stand-in for the connection: a packet the server sent the player is handled on the client's thread. */
    @SuppressWarnings("unchecked")
    public void receive(class_2596<?> packet) {
        execute(() -> {
            if (field_1724 != null) ((class_2596<class_2602>) packet).method_11054(field_1724.networkHandler);
        });
    }

    /** Stand-in for pressing and releasing a key on the keyboard: F1..F25, a letter or a digit. */
    public void pressKey(String name) {
        String key = name.toUpperCase(Locale.ROOT);
        int code = key.matches("F\\d+") ? 289 + Integer.parseInt(key.substring(1))
                : key.matches("[A-Z0-9]") ? key.charAt(0) : -1;
        if (code < 0) throw new IllegalArgumentException("Unknown key " + name);
        field_1774.method_1466(window.method_4490(), code, 0, 1, 0);
        field_1774.method_1466(window.method_4490(), code, 0, 0, 0);
    }

    /** Stand-in: the frame's partial tick; frames are drawn at the end of a tick. */
    public class_9779 tickCounter() {
        return ignoreFreeze -> 1.0F;
    }
}
