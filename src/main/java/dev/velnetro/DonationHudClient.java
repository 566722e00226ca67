/*
 * Queues donation notices from the server and shows up to two at a time near the top of the HUD.
 * The receiver hands each payload to the client's executor before touching the deques. active()
 * drops notices past their three-second expiry and promotes waiting ones, and render() calls it
 * every frame. The disconnect handler empties both deques.
 */
package dev.velnetro;

import java.util.ArrayDeque;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_332;

final class DonationHudClient {
    private record Notice(String sender, String donation, long expires) {}
    private static final ArrayDeque<Notice> notices = new ArrayDeque<>();
    private static final ArrayDeque<DonationPayload> waiting = new ArrayDeque<>();
    static int renderedFrames, receivedCount;
    static String lastDonation = "";

    static void init() {
        ClientPlayNetworking.registerGlobalReceiver(
                DonationPayload.ID, (payload, context) -> context.client().execute(() -> {
                    // Payloads beyond 1024 waiting are dropped, but lastDonation and receivedCount
                    // still update.
                    if (waiting.size() < 1024) waiting.addLast(payload);
                    // Promoting straight away starts the display clock without waiting for a
                    // rendered frame.
                    active();
                    lastDonation = payload.donation();
                    receivedCount++;
                }));
        ClientPlayConnectionEvents.DISCONNECT.register(
                (handler, client) -> { notices.clear(); waiting.clear(); });
    }

    static boolean active() {
        // Every notice expires at its promotion time plus a fixed 3 s, so expiry order matches
        // queue order and checking only the front is enough.
        long now = System.nanoTime();
        while (!notices.isEmpty() && notices.peekFirst().expires() <= now) notices.removeFirst();
        // At most two notices on screen; the rest wait their turn
        while (notices.size() < 2 && !waiting.isEmpty()) {
            DonationPayload payload = waiting.removeFirst();
            // A notice promoted after another expires gets a full 3 s from when it appears, not
            // from when it arrived.
            notices.addLast(new Notice(payload.sender(), payload.donation(), now + 3_000_000_000L));
        }
        return !notices.isEmpty();
    }

    static void render(class_332 context, class_310 client) {
        if (!active()) return;
        // The safe width is the narrower of the window and a 9:16 area; a 1080-high window gives
        // 607.
        int safe = Math.min(context.method_51421(), (int) (context.method_51443() * 9f / 16f));
        int center = context.method_51421() / 2;
        float y = context.method_51443() * 0.19f;
        for (Notice notice : notices) {
            String first = notice.sender + " DONATED";
            String second = notice.donation;
            // Fits the wider line into the safe width minus 16, capped at 1.5. A 300-wide line at
            // safe width 607 gives min(1.5, 1.97) = 1.5.
            float scale = Math.min(1.5f, (safe - 16f)
                    / Math.max(client.field_1772.method_1727(first), client.field_1772.method_1727(second)));
            var matrices = context.method_51448();
            matrices.method_22903();
            matrices.method_46416(center, y, 800f);
            matrices.method_22905(scale, scale, 1f);
            // The backdrop extends 5 units past the wider line on each side and runs from 3 above
            // the first row to 22, covering rows drawn at 0 and 11.
            int half = Math.max(client.field_1772.method_1727(first), client.field_1772.method_1727(second)) / 2 + 5;
            context.method_25294(-half, -3, half, 22, 0xDE142535);
            context.method_25303(client.field_1772, first, -client.field_1772.method_1727(first) / 2, 0, 0xFFFFE680);
            context.method_25303(client.field_1772, second, -client.field_1772.method_1727(second) / 2, 11, 0xFFFFFFFF);
            matrices.method_22909();
            // Each notice's 27-unit block scales with it, so the next notice starts just below the
            // previous one.
            y += 27f * scale;
            renderedFrames++;
        }
    }

    private DonationHudClient() {}
}
