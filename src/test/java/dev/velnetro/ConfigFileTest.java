/*
 * Tests ConfigFile.load against config/velnetro_challenge.json: a missing file is created with
 * defaults, old values are upgraded and saved back, a current file is left unchanged, and empty or
 * invalid files throw IllegalStateException. Each test runs with the user's file moved aside, and
 * afterwards it is restored.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import dev.velnetro.core.RunConfig;

import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** ConfigFile writes to the config folder under the working directory; a user's file there is kept. */
class ConfigFileTest {
    private static final Path DIR = Path.of("config"), FILE = DIR.resolve("velnetro_challenge.json");
    private boolean hadDir;
    private String previous;

    @BeforeEach
    void setAside() throws IOException {
        // Remembers whether the folder and the file existed, so that putBack can restore only what
        // was there before.
        hadDir = Files.isDirectory(DIR);
        previous = Files.exists(FILE) ? Files.readString(FILE) : null;
        Files.deleteIfExists(FILE);
    }

    @AfterEach
    void putBack() throws IOException {
        if (previous != null) Files.writeString(FILE, previous);
        else Files.deleteIfExists(FILE);
        try {
            // The folder is removed only if the test created it, and it is kept if anything else
            // is in it.
            if (!hadDir) Files.deleteIfExists(DIR);
        } catch (DirectoryNotEmptyException keep) { }
    }

    private static RunConfig saved() throws IOException {
        return new Gson().fromJson(Files.readString(FILE), RunConfig.class);
    }

    /**
     * Values go in field order: courseLength, lookahead, behind, segment length, base height,
     * blocks per tick and budget.
     */
    private static void write(int... v) throws IOException {
        Files.createDirectories(DIR);
        Files.writeString(FILE, String.format("{\"courseLength\":%d,\"generationAheadDistance\":%d,\"recycleBehindDistance\":%d,"
                + "\"segmentLength\":%d,\"baseTerrainHeight\":%d,\"blocksPerTick\":%d,\"generationBudgetMillis\":%d}",
                v[0], v[1], v[2], v[3], v[4], v[5], v[6]));
    }

    @Test
    void missingFileIsCreatedWithDefaults() throws IOException {
        assertEquals(RunConfig.DEFAULT, ConfigFile.load());
        assertEquals(RunConfig.DEFAULT, saved());
    }

    @Test
    void shortCourseIsUpgradedKeepingTheRest() throws IOException {
        write(4096, 1000, 1024, 16, 50, 20000, 8);
        // courseLength 4096 is raised to 10_032, and the other six values are kept.
        RunConfig upgraded = new RunConfig(10_032, 1000, 1024, 16, 50, 20000, 8);
        assertEquals(upgraded, ConfigFile.load());
        assertEquals(upgraded, saved());
    }

    @Test
    void oldLookaheadIsUpgradedAndBehindShrinksToFit() throws IOException {
        write(16384, 32, 16000, 16, 40, 16000, 6);
        // Lookahead 32 becomes 1000, and behind 16000 shrinks to 16384 - 1048, which is 15336.
        RunConfig upgraded = new RunConfig(16384, 1000, 16384 - 1048, 16, 40, 16000, 6);
        assertEquals(upgraded, ConfigFile.load());
        assertEquals(upgraded, saved());
    }

    @Test
    void currentFileIsUsedAsWritten() throws IOException {
        write(12000, 1000, 2000, 16, 60, 30000, 10);
        String text = Files.readString(FILE);
        assertEquals(new RunConfig(12000, 1000, 2000, 16, 60, 30000, 10), ConfigFile.load());
        // A valid file is not rewritten; its text is the same after loading.
        assertEquals(text, Files.readString(FILE));
    }

    @Test
    void emptyFileIsReported() throws IOException {
        Files.createDirectories(DIR);
        Files.writeString(FILE, "");
        assertThrows(IllegalStateException.class, ConfigFile::load);
    }

    @Test
    void invalidValuesAreReported() throws IOException {
        // Every value here except base height 100 appears in a configuration accepted above, so
        // that value is the one rejected.
        write(10_032, 1000, 1024, 16, 100, 16000, 6);
        assertThrows(IllegalStateException.class, ConfigFile::load);
    }
}
