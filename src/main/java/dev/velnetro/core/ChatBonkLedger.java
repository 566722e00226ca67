/*
 * Records which chat viewers have claimed by sending "bad", allowing one claim per normalized
 * name. The set can be seeded from saved viewers, is exported through viewers() for saving, and is
 * cleared only when begin receives a different non-blank stream id.
 */
package dev.velnetro.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Viewer identities are case-insensitive; each viewer can claim only once per stream. */
public final class ChatBonkLedger {
    private String stream;
    private final Set<String> used = new HashSet<>();

    public ChatBonkLedger(String stream, Collection<String> savedViewers) {
        this.stream = stream;
        savedViewers.forEach(viewer -> used.add(normalize(viewer)));
    }

    public static boolean matches(String message) {
        return message != null && message.strip().equalsIgnoreCase("bad");
    }

    public static String normalize(String viewer) {
        // Strips whitespace and one leading @, then lowercases, so " @Alice" and "alice" are the
        // same viewer.
        return viewer == null ? "" : viewer.strip().replaceFirst("^@", "").toLowerCase(Locale.ROOT);
    }

    public boolean claim(String viewer, String message) {
        String identity = normalize(viewer);
        // used.add runs last, so a failed message, name or size check never records the viewer; a
        // null name normalizes to "" and fails the 1–64 character pattern.
        return matches(message) && identity.matches("[\\p{L}\\p{N}_.-]{1,64}")
                && used.size() < 100_000 && used.add(identity);
    }

    public boolean begin(String streamId) {
        if (streamId == null || streamId.isBlank() || streamId.equals(stream)) return false;
        stream = streamId;
        used.clear();
        return true;
    }

    public String stream() { return stream; }
    public Set<String> viewers() { return Set.copyOf(used); }
}
