package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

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
}
