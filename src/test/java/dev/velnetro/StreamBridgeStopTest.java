package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ConnectException;

import org.junit.jupiter.api.Test;

/** Stopping the start closes the bridge's port (a class of its own: it ends its game). */
class StreamBridgeStopTest {
    @Test
    void stoppingTheStartClosesThePort() throws Exception {
        assertTrue(StreamBridgeTest.send("GET", "/status", null, null, null).startsWith("200 "));
        TestGame.game().stop();
        // Nothing listens any more, so the connection itself fails instead of returning a status
        // code.
        assertThrows(ConnectException.class, () -> StreamBridgeTest.send("GET", "/status", null, null, null));
    }
}
