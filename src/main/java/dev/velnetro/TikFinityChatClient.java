/*
 * Keeps a local WebSocket chat feed connected and turns matching chat lines into bonk payloads
 * sent to the server. Failed connects, closes and errors all lead to retry, which schedules at
 * most one reconnect five seconds later on the daemon chat thread. Text frames are joined in a
 * buffer and parsed as JSON once the last frame arrives. event then records the latest room id and
 * forwards qualifying chats on the game client thread.
 */
package dev.velnetro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.velnetro.core.ChatBonkLedger;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

final class TikFinityChatClient implements AutoCloseable, WebSocket.Listener {
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "velnetro-chat");
        t.setDaemon(true);
        return t;
    });
    private WebSocket socket;
    private volatile boolean closed;
    private final AtomicBoolean retryQueued = new AtomicBoolean();
    private final StringBuilder fragment = new StringBuilder();
    private volatile String currentRoom = "";
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3)).build();

    TikFinityChatClient() { connect(); }
    private void connect() {
        // This is cleared first so that a failure of this attempt can queue the next reconnect.
        retryQueued.set(false);
        if (closed) return;
        http.newWebSocketBuilder().connectTimeout(Duration.ofSeconds(3))
                .buildAsync(URI.create("ws://127.0.0.1:" + Integer.getInteger("velnetro.chatPort", 21213)
                        + "/?service=MC_Run&version=0.9.0"), this)
                .whenComplete((ws, error) -> {
                    // If close ran while the handshake was pending, the new socket is aborted
                    // rather than stored.
                    if (error != null) retry();
                    else if (closed) ws.abort();
                    else socket = ws;
                });
    }
    /**
     * compareAndSet stops onClose and onError from both scheduling a reconnect for the same drop.
     */
    private void retry() { if (!closed && retryQueued.compareAndSet(false, true)) worker.schedule(this::connect, 5, TimeUnit.SECONDS); }
    @Override
    public void onOpen(WebSocket ws) { VelneTroChallenge.LOG.info("TikFinity chat feed connected; chat bonks ready"); ws.request(1); }
    @Override
    public CompletionStage<?> onText(WebSocket ws, CharSequence data, boolean last) {
        // Once the joined message would pass 256 KiB, the buffer is dropped and the socket is
        // aborted and reconnected, which bounds memory.
        if (fragment.length() + data.length() > 256 * 1024) {
            fragment.setLength(0);
            ws.abort();
            retry();
            return null;
        }
        fragment.append(data);
        if (last) {
            String text = fragment.toString();
            fragment.setLength(0);
            // Malformed or non-object JSON is ignored and the feed keeps reading.
            try { event(JsonParser.parseString(text).getAsJsonObject()); } catch (RuntimeException ignored) { }
        }
        // The next message is requested only after this frame is handled, so frames arrive one at
        // a time.
        ws.request(1); return null;
    }
    private static String string(JsonObject value, String... keys) {
        // Returns the first listed key that holds a primitive, as a string, or an empty string
        // when none match.
        for (String key : keys) if (value.has(key) && value.get(key).isJsonPrimitive()) return value.get(key).getAsString();
        return "";
    }
    private void event(JsonObject envelope) {
        String type = string(envelope, "event", "type").toLowerCase(Locale.ROOT);
        // Fields may sit in a nested data object or on the envelope itself.
        JsonObject data = envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : envelope;
        String room = string(data, "roomId", "room_id");
        // The room id is taken from any event type, but only when it is 5 to 30 digits.
        if (room.matches("[0-9]{5,30}")) currentRoom = room;
        if (!type.equals("chat")) return;
        String comment = string(data, "comment", "text", "message");
        if (!ChatBonkLedger.matches(comment)) return;
        JsonObject user = data.has("user") && data.get("user").isJsonObject() ? data.getAsJsonObject("user") : data;
        String identity = string(user, "uniqueId", "unique_id", "username", "userId");
        String display = string(user, "nickname", "displayName", "uniqueId", "username");
        // The room is copied now, so the queued send uses the room that was current when the chat
        // arrived.
        String stream = currentRoom;
        if (identity.length() > 64) return;
        // Sending moves to the client thread and is skipped when the payload channel cannot be
        // sent on.
        class_310.method_1551().execute(() -> {
            if (ClientPlayNetworking.canSend(ChatBonkPayload.ID)) ClientPlayNetworking.send(new ChatBonkPayload(identity, StreamBridge.cleanName(display, identity), comment.strip(), stream));
        });
    }
    @Override public CompletionStage<?> onClose(WebSocket ws, int status, String reason) { socket = null; retry(); return null; }
    @Override public void onError(WebSocket ws, Throwable error) { socket = null; retry(); }
    /**
     * shutdownNow also drops any reconnect still waiting to run.
     */
    @Override public void close() { closed = true; if (socket != null) socket.abort(); worker.shutdownNow(); }
}
