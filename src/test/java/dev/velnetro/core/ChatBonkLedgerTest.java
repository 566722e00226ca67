/*
 * Checks the per-stream ledger of viewers who typed the word bad. Each viewer may claim once per
 * stream id, names are compared ignoring case, a leading @ and surrounding spaces, and beginning a
 * different stream clears the claims.
 */
package dev.velnetro.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class ChatBonkLedgerTest {
    private final ChatBonkLedger ledger = new ChatBonkLedger("live-1", List.of("@Saved_One"));

    @Test
    void onlyTheWordBadMatches() {
        assertTrue(ChatBonkLedger.matches("  BaD "));
        assertFalse(ChatBonkLedger.matches("bad!"));
        assertFalse(ChatBonkLedger.matches(null));
    }

    @Test
    void eachViewerClaimsOncePerStreamIgnoringCaseAndAt() {
        assertTrue(ledger.claim("Viewer.9", "bad"));
        assertFalse(ledger.claim("@viewer.9 ", "bad"));
        assertFalse(ledger.claim("saved_one", "bad"));
    }

    @Test
    void claimNeedsTheWordAndAValidIdentity() {
        assertFalse(ledger.claim("viewer", "hello"));
        // Rejected identities: a space inside the name, null, and a 65-character name.
        assertFalse(ledger.claim("two words", "bad"));
        assertFalse(ledger.claim(null, "bad"));
        assertFalse(ledger.claim("x".repeat(65), "bad"));
    }

    @Test
    void ledgerIsCappedAt100000Viewers() {
        // 100000 preloaded viewers fill the ledger, so even a first claim is refused.
        ChatBonkLedger full = new ChatBonkLedger("live", IntStream.range(0, 100_000).mapToObj(i -> "v" + i).toList());
        assertFalse(full.claim("newcomer", "bad"));
    }

    @Test
    void newStreamClearsTheClaims() {
        assertTrue(ledger.begin("live-2"));
        assertTrue(ledger.claim("saved_one", "bad"));
    }

    @Test
    void sameOrBlankStreamKeepsTheClaims() {
        assertFalse(ledger.begin("live-1"));
        // A blank or null id does not end the current stream.
        assertFalse(ledger.begin(" "));
        assertFalse(ledger.begin(null));
        assertFalse(ledger.claim("saved_one", "bad"));
    }
}
