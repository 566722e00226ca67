package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_8791;
import org.junit.jupiter.api.Test;

class StreamBridgeTest {
    @Test
    void cleanNameDropsControlAndFormattingCharacters() {
        assertEquals("Bob", StreamBridge.cleanName(" \u0000Bo§b\n ", "viewer"));
    }

    @Test
    void cleanNameFallsBackWhenMissing() {
        assertEquals("viewer", StreamBridge.cleanName(null, "viewer"));
    }

    @Test
    void cleanNameFallsBackWhenNothingIsLeft() {
        assertEquals("viewer", StreamBridge.cleanName(" §\t ", "viewer"));
    }

    @Test
    void cleanNameIsCutTo48Characters() {
        assertEquals("n".repeat(48), StreamBridge.cleanName("n".repeat(60), "viewer"));
    }

    @Test
    void giftDeliversEachRewardWithTheDonationNotice() throws Exception {
        TestGame.enterCourse();
        int delivered = delivered(), notices = DonationHudClient.receivedCount;
        TestGame.type("/run gift 2 1 Alice Rose");
        TestGame.tick(3);
        assertEquals(delivered + 2, delivered());
        assertEquals(notices + 1, DonationHudClient.receivedCount);
        assertEquals("2x Roses", DonationHudClient.lastDonation);
    }

    @Test
    void giftOutsideARunIsRefused() {
        String said = TestGame.type("/run leave", "/run gift 1 1 Alice Rose");
        assertTrue(said.contains("Start an active Minecraft run first"), said);
    }

    @Test
    void viewerQueuesTheNamedReward() throws Exception {
        TestGame.enterCourse();
        int delivered = delivered();
        TestGame.type("/run viewer follower Bob Smith");
        TestGame.tick(2);
        assertEquals(delivered + 1, delivered());
    }

    @Test
    void viewerRefusesGhastAndUnknownRewards() throws Exception {
        TestGame.enterCourse();
        int delivered = delivered();
        String said = TestGame.type("/run viewer ghast Bob", "/run viewer nosuch Bob");
        assertTrue(said.contains("Use /run gift for coin-based rewards"), said);
        assertTrue(said.contains("RewardAction.NOSUCH"), said);
        assertEquals(delivered, delivered());
    }

    @Test
    void giftAndViewerFromAnotherPlayerAreRefused() throws Exception {
        TestGame.enterCourse();
        int delivered = delivered();
        var server = TestGame.game().server;
        class_2168 guest = new class_3222(server, server.method_30002(), new GameProfile(UUID.randomUUID(), "Guest"), class_8791.method_53821()).method_5671();
        assertEquals(0, server.method_3734().method_9235().execute("run gift 2 1 Alice Rose", guest));
        assertEquals(0, server.method_3734().method_9235().execute("run viewer follower Bob", guest));
        TestGame.tick(3);
        assertEquals(delivered, delivered());
    }

    @Test
    void bridgeAcceptsARewardOnceAndDeliversItInTheFollowingTicks() throws Exception {
        TestGame.enterCourse();
        assertTrue(config().get("token").getAsString().length() >= 32);
        int delivered = delivered();
        String event = "{\"id\":\"once\",\"action\":\"ghast\",\"sender\":\"Gus\",\"count\":2,\"distance\":30,\"donation\":\"6 Coins\"}";
        assertEquals("202 {\"accepted\":true,\"count\":2}", post(event));
        assertEquals("200 {\"accepted\":true,\"duplicate\":true}", post(event));
        TestGame.tick(2);
        assertEquals(delivered + 2, delivered());
        assertEquals("6 Coins", DonationHudClient.lastDonation);
        JsonObject status = status();
        assertTrue(status.get("ready").getAsBoolean());
        assertEquals("Runner", status.get("player").getAsString());
        assertEquals(10_000, status.get("goal").getAsInt());
    }

    @Test
    void bridgeRejectsBadRequests() throws Exception {
        TestGame.game();
        String event = "{\"id\":\"bad\",\"action\":\"sheep\"}";
        assertTrue(send("POST", "/reward", "wrong-token", "application/json", event).startsWith("401 "));
        assertTrue(send("POST", "/rewards", null, "application/json", event).startsWith("404 "));
        assertTrue(send("POST", "/reward", null, "text/plain", event).startsWith("415 "));
        assertTrue(post("{\"id\":\"" + "x".repeat(4100) + "\"}").startsWith("413 "));
        assertTrue(post("{\"id\":\"bad\",\"action\":\"ghast\"}").startsWith("400 "), "ghast without distance");
        assertTrue(post("{\"id\":\"bad\",\"action\":\"dragon\"}").startsWith("400 "));
        assertTrue(post("{\"id\":\"bad\",\"action\":\"sheep\",\"count\":0}").startsWith("400 "));
    }

    @Test
    void bridgeRefusesEventsWithoutARunAndWhenTheQueueIsFull() throws Exception {
        TestGame.enterCourse();
        assertTrue(post("{\"id\":\"full1\",\"action\":\"back\",\"count\":1000}").startsWith("202 "));
        assertTrue(post("{\"id\":\"full2\",\"action\":\"back\",\"count\":100}").startsWith("429 "));
        TestGame.type("/run leave");
        assertTrue(post("{\"id\":\"late\",\"action\":\"sheep\"}").startsWith("409 "));
        assertEquals(0, status().get("pending").getAsInt());
    }

    private static JsonObject config() throws Exception {
        TestGame.game();
        return JsonParser.parseString(Files.readString(FabricLoader.getInstance().getConfigDir()
                .resolve("velnetro_stream_bridge.json"))).getAsJsonObject();
    }

    private static String post(String body) throws Exception {
        return send("POST", "/reward", null, "application/json", body);
    }

    /** A request to the bridge, with the configured token unless another is given: "CODE BODY". */
    static String send(String method, String path, String token, String type, String body) throws Exception {
        JsonObject config = config();
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + config.get("port").getAsInt() + path))
                .header("X-Run-Token", token == null ? config.get("token").getAsString() : token)
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (type != null) request.header("Content-Type", type);
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        return response.statusCode() + " " + response.body();
    }

    private static JsonObject status() throws Exception {
        String answer = send("GET", "/status", null, null, null);
        assertTrue(answer.startsWith("200 "), answer);
        return JsonParser.parseString(answer.substring(4)).getAsJsonObject();
    }

    private static int delivered() throws Exception {
        return status().get("delivered").getAsInt();
    }
}
