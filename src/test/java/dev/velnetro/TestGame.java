package dev.velnetro;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.Launcher;

/** The README's start, once per test run: the mod loaded into the launcher with one player. */
final class TestGame {
    /**
     * One launcher for the whole test JVM, so every test class shares a single game and whatever
     * state earlier tests left in it.
     */
    private static Launcher launcher;
    private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

    static synchronized Launcher game() {
        if (launcher == null) {
            // Printed lines still reach the console while a copy is kept for since(); autoflush
            // makes each println land before output.size() is read.
            System.setOut(new PrintStream(new TeeStream(System.out, output), true, StandardCharsets.UTF_8));
            launcher = new Launcher();
            try (Stream<Path> saved = Files.exists(Path.of("world")) ? Files.walk(Path.of("world")) : Stream.empty()) {
                // Reverse order deletes files before the folders that hold them, since a folder
                // must be empty to be deleted.
                saved.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete()); // a fresh world
                launcher.start(42L);
            } catch (Exception error) {
                throw new IllegalStateException(error);
            }
        }
        return launcher;
    }

    /** Runs typed lines and returns what the player received meanwhile. */
    static String type(String... lines) {
        Launcher game = game();
        int from = output.size();
        for (String line : lines) {
            game.run(line);
            game.tick();
        }
        return since(from);
    }

    /** What was printed from the given byte offset on (offsets count bytes, not characters). */
    private static String since(int from) {
        // Holding the buffer's lock keeps toByteArray() and size() reading the same contents.
        synchronized (output) {
            return new String(output.toByteArray(), from, output.size() - from, StandardCharsets.UTF_8);
        }
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) game().tick();
    }

    /** Ticks until the condition holds, at most the given ticks (a millisecond apart, for the terrain thread). */
    static boolean tickUntil(BooleanSupplier condition, int ticks) {
        // The condition is checked before each tick, so no tick runs when it already holds.
        for (int i = 0; i < ticks && !condition.getAsBoolean(); i++) {
            game().tick();
            try {
                Thread.sleep(1);
            } catch (InterruptedException error) {
                throw new IllegalStateException(error);
            }
        }
        return condition.getAsBoolean();
    }

    /** Enters the course from wherever the player is: /run start, then ticks until the player stands on the strip. */
    static String enterCourse() {
        // game() runs before output.size() is read, so the startup output of a first call falls
        // before the offset.
        int from = game() == null ? 0 : output.size();
        type("/run start");
        // If the strip never comes, this gives up after 60,000 ticks, which is at least a minute
        // of sleeps.
        tickUntil(() -> VelneTroChallenge.manager.world == game().player.method_51469(), 60_000);
        return since(from);
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream first, second;

        TeeStream(java.io.OutputStream first, java.io.OutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public synchronized void write(int b) throws java.io.IOException {
            first.write(b);
            second.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws java.io.IOException {
            first.write(b, off, len);
            second.write(b, off, len);
        }
    }
}
