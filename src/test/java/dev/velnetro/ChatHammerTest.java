/*
 * Tests the hammer flow inside the shared TestGame: typed /run commands and a local websocket
 * server posing as the chat feed trigger hammers. A wrapped client receiver records the viewer of
 * each hammer payload, and hammersOf returns only the hammers that arrive while its lines run.
 * Each test that depends on viewer allowances first resets the stream, because the allowance list
 * lives in config/velnetro_bonks.json and outlasts a single test.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.impl.networking.PlayLink;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The chat hammer: /run bonk, /run chat, /run stream, the TikFinity chat feed and the hammer on the HUD. */
class ChatHammerTest {
    /**
     * Shared by every test and only grows, so tests compare slices taken from a starting size.
     */
    private static final List<String> hammers = new ArrayList<>();

    /** Notes each hammer the client receives, then hands it on to the mod's receiver. */
    @BeforeAll
    @SuppressWarnings("unchecked")
    static void watchHammers() {
        // The game starts before the lookup, so that the lookup reads the receiver the mod
        // registered.
        TestGame.game();
        var mod = (ClientPlayNetworking.PlayPayloadHandler<BonkPayload>) PlayLink.CLIENT_RECEIVERS.get(BonkPayload.ID);
        PlayLink.CLIENT_RECEIVERS.put(BonkPayload.ID, (ClientPlayNetworking.PlayPayloadHandler<BonkPayload>) (payload, context) -> {
            // The viewer is recorded before the mod's receiver runs, so a hammer is noted even if
            // that receiver fails.
            hammers.add(payload.viewer());
            mod.receive(payload, context);
        });
    }

    private static List<String> hammersOf(String... lines) {
        // For example, with 3 hammers before the lines and 2 added, this returns entries 3 and 4.
        int from = hammers.size();
        TestGame.type(lines);
        return List.copyOf(hammers.subList(from, hammers.size()));
    }

    @Test
    void bonkSendsTheTestHammerInARunnerWorldOnly() {
        TestGame.enterCourse();
        assertEquals(List.of("TEST_VIEWER"), hammersOf("/run bonk"));
        // After leaving the course, the same command sends no hammer.
        assertEquals(List.of(), hammersOf("/run leave", "/run bonk"));
    }

    @Test
    void badHammersOncePerViewerAndStreamAcrossARestart() throws Exception {
        TestGame.enterCourse();
        TestGame.type("/run stream reset");
        // Only "bad" triggers a hammer; eve's "hello" adds nothing.
        assertEquals(List.of("eve"), hammersOf("/run chat eve bad", "/run chat eve hello"));
        assertTrue(TestGame.type("/run chat").contains("Hammer triggered for eve."));
        // "EVE" counts as eve, so viewer names are matched without regard to case.
        assertTrue(TestGame.type("/run chat EVE bad", "/run chat").contains("This viewer already used the hammer in this stream."));
        assertEquals(List.of("bob"), hammersOf("/run bonk bob", "/run bonk bob"));
        // A new BonkService stands for a restart. It still refuses eve and bob, so their
        // allowances were read back from the saved stream.
        VelneTroChallenge.bonks = new BonkService();
        assertEquals(List.of(), hammersOf("/run chat eve bad", "/run bonk bob"));
        // The counts start again at 0 with the new service, while the refusals remain.
        assertTrue(TestGame.type("/run chat").contains("Chat messages received: 2. Hammers triggered: 0. This viewer already used"));
    }

    @Test
    void streamResetAndIdGiveEveryViewerANewAllowance() throws Exception {
        TestGame.enterCourse();
        TestGame.type("/run stream reset", "/run chat ann bad");
        assertTrue(TestGame.type("/run stream reset").contains("New stream: every viewer can bonk once again."));
        assertEquals(List.of("ann"), hammersOf("/run chat ann bad"));
        // Setting the same stream id a second time does not renew the allowance, so ann gets only
        // one hammer.
        assertEquals(List.of("ann"), hammersOf("/run stream id 1234567", "/run chat ann bad", "/run stream id 1234567", "/run chat ann bad"));
        assertEquals("{\"stream\":\"room:1234567\",\"viewers\":[\"ann\"]}", Files.readString(Path.of("config/velnetro_bonks.json")));
    }

    @Test
    void tikFinityChatFeedHammersOnceBeginsTheRoomAndIsRetried() throws Exception {
        TestGame.enterCourse();
        TestGame.type("/run stream reset");
        int from = hammers.size();
        String refused = "This viewer already used the hammer in this stream.";
        // The mod connects to this port as the websocket client, and the test plays the server.
        try (ServerSocket feed = new ServerSocket(Integer.getInteger("velnetro.chatPort"))) {
            feed.setSoTimeout(9000);
            // Up to three connections are accepted, stopping as soon as a hammer arrives.
            for (int tries = 0; tries < 3 && hammers.size() == from; tries++) {
                try (Socket app = feed.accept()) {
                    OutputStream out = handshake(app);
                    // A like event and bob's "hello" trigger no hammer, and eve's second "bad" is
                    // refused, so only one hammer is expected.
                    for (String[] e : new String[][] {{"like", "bad", "zed"}, {"chat", "hello", "bob"}, {"chat", "bad", "eve"}, {"chat", "bad", "eve"}}) {
                        byte[] text = ("{\"event\":\"" + e[0] + "\",\"data\":{\"comment\":\"" + e[1] + "\",\"uniqueId\":\"" + e[2]
                                + "\",\"nickname\":\"" + e[2].toUpperCase() + "\",\"roomId\":\"1234567\"}}").getBytes(StandardCharsets.UTF_8);
                        // 0x81 marks a final text frame. One length byte suffices only for
                        // payloads under 126 bytes, and frames from the server are sent unmasked.
                        out.write(new byte[] {(byte) 0x81, (byte) text.length});
                        out.write(text);
                    }
                    out.flush();
                    TestGame.tickUntil(() -> hammers.size() > from && VelneTroChallenge.bonks.status().endsWith(refused), 2000);
                }
            }
            long closed = System.nanoTime();
            // Once the previous socket is closed, the mod reconnects after more than 4 seconds;
            // accept waits up to the 9-second timeout.
            feed.accept().close();
            assertTrue(System.nanoTime() - closed > 4_000_000_000L, "retries after 5 seconds");
        }
        // The hammer shows the nickname "EVE", while the saved list at the end stores the uniqueId
        // "eve" under the room id.
        assertEquals(List.of("EVE"), hammers.subList(from, hammers.size()));
        assertTrue(VelneTroChallenge.bonks.status().endsWith(refused));
        assertTrue(Files.readString(Path.of("config/velnetro_bonks.json")).contains("\"room:1234567\",\"viewers\":[\"eve\"]"));
    }

    private static OutputStream handshake(Socket app) throws Exception {
        InputStream in = app.getInputStream();
        StringBuilder request = new StringBuilder();
        // Reads byte by byte up to the blank line that ends the request headers.
        for (int c; !request.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) request.append((char) c);
        Matcher key = Pattern.compile("Sec-WebSocket-Key: *(\\S+)", Pattern.CASE_INSENSITIVE).matcher(request);
        assertTrue(key.find(), request::toString);
        // The accept value is the standard websocket proof: the SHA-1 of the key plus the fixed
        // GUID, encoded in Base64.
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                .digest((key.group(1) + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        OutputStream out = app.getOutputStream();
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return out;
    }

    @Test
    void hudShowsTheViewerThenBonkAtTheImpact() {
        TestGame.type("/run leave");
        TestGame.enterCourse();
        int impacts = BonkClient.impacts;
        TestGame.type("/run bonk");
        assertTrue(hud().contains("TEST_VIEWER · BAN HAMMER"), hud()::toString);
        assertTrue(TestGame.tickUntil(() -> BonkClient.impacts > impacts, 5000));
        assertTrue(hud().contains("BONK!"), hud()::toString);
    }

    /** The texts one HUD frame draws. */
    private static List<String> hud() {
        List<String> drawn = new ArrayList<>();
        class_332 frame = new class_332(480, 270) {
            @Override
            public int method_25303(class_327 renderer, String text, int x, int y, int color) {
                drawn.add(text);
                return super.method_25303(renderer, text, x, y, color);
            }
        };
        HudRenderCallback.EVENT.invoker().onHudRender(frame, TestGame.game().client.tickCounter());
        return drawn;
    }
}
