/*
 * Receives reward events over a local HTTP server and feeds them into the running game a few units
 * per call. The constructor reads or creates a JSON settings file, then binds and starts the
 * server. Worker threads validate each POST /reward and append it to inbox under this object's
 * monitor. tick, called with the run manager, recomputes ready, delivers up to four units, and
 * rebuilds the status JSON that GET /status returns. A request with count above 1 is delivered one
 * unit at a time, re-queued at the front with its count lowered.
 */
package dev.velnetro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

/**
 * Minimal loopback receiver for reward events. It binds only 127.0.0.1, requires a
 * high-entropy token stored in the config directory, limits request size, and exposes a
 * bounded, idempotent event queue.
 */
public final class StreamBridge implements AutoCloseable {
    /**
     * Used both to write the settings file and to serialise each status snapshot.
     */
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    private record Settings(boolean enabled, int port, String token) {}
    /**
     * count is the number of units still to deliver. announced stops re-queued remainders from
     * being announced again.
     */
    private record Request(String id, RewardAction action, String sender, int count, int blocks,
                           String donation, boolean announced) {}

    private final ArrayDeque<Request> inbox = new ArrayDeque<>();
    /**
     * Insertion order makes the first key the oldest, which is evicted past 4096 entries. Entries
     * survive inbox clears, so a replayed ID stays a duplicate.
     */
    private final LinkedHashMap<String, Boolean> seen = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService workers;
    /**
     * Written by tick and read by worker threads without the lock, so it is volatile. This value
     * is served until the first tick.
     */
    private volatile String status = "{\"ready\":false,\"message\":\"Open a world and use /run start\"}";
    private volatile boolean ready, testStop;
    /**
     * pending is the sum of count over every queued request, kept at most 1024. delivered and
     * dropped are running totals reported in status.
     */
    private int pending, delivered, dropped;
    private String token;

    public StreamBridge() {
        // With any of these four properties set, construction ends here with no server, so ready
        // stays false.
        if (Boolean.getBoolean("velnetro.smoke") || Boolean.getBoolean("velnetro.streamSmoke")
                || Boolean.getBoolean("velnetro.pilotSmoke") || Boolean.getBoolean("velnetro.cameraSmoke")) return;
        try {
            Path file = FabricLoader.getInstance().getConfigDir().resolve("velnetro_stream_bridge.json");
            Settings settings;
            // Gson can yield null for an empty file, which the check below rejects.
            if (Files.exists(file)) settings = JSON.fromJson(Files.readString(file), Settings.class);
            else {
                // Port comes from velnetro.bridgePort, defaulting to 8765. Two 36-character UUID
                // strings make a 72-character token, which clears the 32-character minimum.
                settings = new Settings(true, Integer.getInteger("velnetro.bridgePort", 8765),
                        UUID.randomUUID() + "" + UUID.randomUUID());
                Files.createDirectories(file.getParent()); Files.writeString(file, JSON.toJson(settings));
            }
            // Invalid settings throw into the catch, which calls close and logs a warning instead
            // of failing the mod.
            if (settings == null || settings.port < 1024 || settings.port > 65_535
                    || settings.token == null || settings.token.length() < 32)
                throw new IllegalArgumentException("Invalid local stream bridge settings");
            if (!settings.enabled) return;
            token = settings.token;
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", settings.port), 8);
            // Two daemon threads handle requests and do not keep the JVM alive.
            workers = Executors.newFixedThreadPool(2, r -> {
                Thread t = new Thread(r, "velnetro-stream-http"); t.setDaemon(true); return t;
            });
            http.setExecutor(workers); http.createContext("/", this::handle);
            // Threads created during start inherit daemon status from this daemon starter. join
            // makes the log line follow a completed start.
            Thread start = new Thread(http::start, "velnetro-stream-start"); start.setDaemon(true); start.start();
            start.join();
            VelneTroChallenge.LOG.info("Local stream bridge listening on 127.0.0.1:{}", settings.port);
        } catch (Exception e) { close(); VelneTroChallenge.LOG.warn("Local stream bridge unavailable: {}", e.getMessage()); }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String supplied = exchange.getRequestHeaders().getFirst("X-Run-Token");
            // The token check comes before routing, so a request without a matching X-Run-Token
            // gets 401 on any path.
            if (supplied == null || !MessageDigest.isEqual(token.getBytes(StandardCharsets.UTF_8),
                    supplied.getBytes(StandardCharsets.UTF_8))) { respond(exchange, 401, "{\"error\":\"Unauthorised\"}"); return; }
            String path = exchange.getRequestURI().getPath();
            // Only active under velnetro.networkSmoke. The flag is acted on by the next tick.
            if (path.equals("/test-stop") && exchange.getRequestMethod().equals("POST")
                    && Boolean.getBoolean("velnetro.networkSmoke")) { testStop = true; respond(exchange, 202, "{\"stopping\":true}"); return; }
            if (path.equals("/status") && exchange.getRequestMethod().equals("GET")) { respond(exchange, 200, status); return; }
            if (!path.equals("/reward") || !exchange.getRequestMethod().equals("POST")) { respond(exchange, 404, "{\"error\":\"Unknown endpoint\"}"); return; }
            // A missing header counts as empty and gets 415. The prefix match allows parameters
            // such as a charset.
            if (!Optional.ofNullable(exchange.getRequestHeaders().getFirst("Content-Type")).orElse("").startsWith("application/json")) { respond(exchange, 415, "{\"error\":\"JSON required\"}"); return; }
            // Reading one byte past the limit detects oversize bodies without reading them whole:
            // 4096 bytes pass, 4097 get 413.
            byte[] bytes = exchange.getRequestBody().readNBytes(4097);
            if (bytes.length > 4096) { respond(exchange, 413, "{\"error\":\"Event too large\"}"); return; }
            // Malformed JSON, a non-object body, or a missing id or action all end as
            // RuntimeExceptions and become 400.
            JsonObject data = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            String id = data.get("id").getAsString(), name = data.get("action").getAsString();
            if (id.isBlank() || id.length() > 200) throw new IllegalArgumentException("Invalid event ID");
            // "follower" maps to FORWARD in any case. Other names must match an enum constant once
            // uppercased.
            RewardAction action = name.equalsIgnoreCase("follower") ? RewardAction.FORWARD : RewardAction.valueOf(name.toUpperCase(Locale.ROOT));
            String sender = cleanName(data.has("sender") ? data.get("sender").getAsString() : null, "TikTok viewer");
            // intValueExact rejects fractions such as 2.5 and values outside int range. A missing
            // count means 1.
            int count = data.has("count") ? data.get("count").getAsBigDecimal().intValueExact() : 1;
            String donation = data.has("donation") ? cleanName(data.get("donation").getAsString(), "") : "";
            int blocks = action.blocks;
            if (action == RewardAction.GHAST) {
                int distance = data.get("distance").getAsBigDecimal().intValueExact();
                if (distance < 1 || distance > 1_000_000) throw new IllegalArgumentException("Invalid Ghast distance");
                // GHAST carries the distance as a negative block count; distance 40 gives -40.
                blocks = -distance;
            }
            if (count < 1 || count > 1000) throw new IllegalArgumentException("Gift count must be 1–1000");
            synchronized (this) {
                // Duplicates are answered before the ready check, so a replayed ID gets 200 even
                // with no active run. An ID enters seen only once accepted, so a 409 or 429 can be
                // retried.
                if (seen.containsKey(id)) { respond(exchange, 200, "{\"accepted\":true,\"duplicate\":true}"); return; }
                if (!ready) { respond(exchange, 409, "{\"error\":\"Start an active Minecraft run first\"}"); return; }
                // Caps both entries and units. For example, pending 1000 plus count 30 is 1030,
                // which is over 1024 and gets 429.
                if (inbox.size() >= 256 || pending + count > 1024) { respond(exchange, 429, "{\"error\":\"Minecraft reward queue is full\"}"); return; }
                inbox.addLast(new Request(id, action, sender, count, blocks, donation, false)); pending += count;
                seen.put(id, true); while (seen.size() > 4096) seen.remove(seen.keySet().iterator().next());
            }
            respond(exchange, 202, "{\"accepted\":true,\"count\":" + count + "}");
        } catch (RuntimeException e) {
            // Any RuntimeException after the token check becomes 400. IOExceptions propagate, and
            // the finally still closes the exchange.
            respond(exchange, 400, "{\"error\":\"Invalid reward event\"}");
        } finally { exchange.close(); }
    }

    private static void respond(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(code, bytes.length); exchange.getResponseBody().write(bytes);
    }

    public static String cleanName(String input, String fallback) {
        if (input == null) return fallback;
        // Removes control characters and §, then strips and cuts to 48 characters. For example, "
        // §aBob\n " becomes "aBob", and a result left empty returns fallback.
        String clean = input.replaceAll("[\\p{Cntrl}§]", "").strip();
        return clean.isEmpty() ? fallback : clean.substring(0, Math.min(48, clean.length()));
    }

    public synchronized int queueTikFinity(RewardAction action, String sender, int count, int blocks, String donation) {
        if (!ready) throw new IllegalStateException("Start an active Minecraft run first");
        // The long cast keeps Math.abs correct for Integer.MIN_VALUE. Errors are thrown here
        // rather than turned into status codes.
        if (count < 1 || count > 1000 || blocks == 0 || Math.abs((long) blocks) > 1_000_000L) throw new IllegalArgumentException("Invalid reward");
        if (inbox.size() >= 256 || pending + count > 1024) throw new IllegalStateException("Minecraft reward queue is full");
        inbox.addLast(new Request("tikfinity:" + UUID.randomUUID(), action, cleanName(sender, "TikTok viewer"), count, blocks, donation, false));
        pending += count; return count;
    }

    public synchronized void tick(EndlessRunManager manager) {
        // Returns before rebuilding status, so the last snapshot stays in place.
        if (testStop && manager != null) { manager.server.method_3747(false); return; }
        class_3222 player = manager == null || manager.save.owner == null ? null : manager.server.method_3760().method_14602(manager.save.owner);
        // ready requires the owner online, save.participating, method_5805 true, method_7325
        // false, and the player in manager.world or in RunnerLobby.WORLD.
        ready = player != null && manager.save.participating && player.method_5805() && !player.method_7325()
                && (player.method_51469() == manager.world || player.method_51469().method_27983() == RunnerLobby.WORLD);
        // Losing readiness drops every queued unit. For example, queued counts 5 and 3 add 8 to
        // dropped.
        if (!ready) { dropped += pending; inbox.clear(); pending = 0; }
        else for (int n = 0; n < 4 && !inbox.isEmpty() && manager.rewards.queuedCount() < 16; n++) {
            Request request = inbox.removeFirst();
            if (!request.announced) manager.rewards.announce(player, request.sender, request.donation);
            // Only a trigger result of 1 counts as delivered; any other result counts as dropped.
            if (manager.rewards.trigger(player, request.action, request.sender, request.blocks) == 1) delivered++;
            else dropped++;
            pending--;
            // The remainder goes back to the front, so a count-3 request delivers three
            // consecutive units with a single announcement.
            if (request.count > 1) inbox.addFirst(new Request(request.id, request.action, request.sender,
                    request.count - 1, request.blocks, request.donation, true));
        }
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("ready", ready); snapshot.addProperty("message", ready ? "Minecraft run ready" : "Open a world and use /run start");
        snapshot.addProperty("pending", pending); snapshot.addProperty("delivered", delivered); snapshot.addProperty("dropped", dropped);
        if (player != null && manager != null) {
            snapshot.addProperty("player", player.method_5477().getString());
            snapshot.addProperty("distance", Math.floor(manager.save.run.logicalZ(player.method_23321(), manager.config)));
            snapshot.addProperty("goal", manager.save.goalDistance);
            snapshot.addProperty("wins", manager.save.wins); snapshot.addProperty("winGoal", manager.save.winGoal);
            snapshot.addProperty("round", manager.save.roundIndex);
            snapshot.addProperty("nextPrepared", manager.nextPreparedBlocks());
            snapshot.addProperty("activeEffects", manager.rewards.activeCount());
            snapshot.addProperty("lastWorkTicks", manager.rewards.lastWorkTicks());
            snapshot.addProperty("remainingBlocks", manager.rewards.remainingBlocks());
            snapshot.addProperty("queued", manager.rewards.queuedCount());
            snapshot.addProperty("boosting", manager.rewards.boosting());
        }
        // Publishes the new snapshot to worker threads through the volatile field.
        status = JSON.toJson(snapshot);
    }

    /**
     * Also called from the constructor's failure path, so each resource is null-checked and then
     * nulled.
     */
    @Override public synchronized void close() {
        ready = false; inbox.clear(); pending = 0;
        if (http != null) http.stop(0); http = null;
        if (workers != null) workers.shutdownNow(); workers = null;
    }
}
