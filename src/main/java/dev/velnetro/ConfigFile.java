/*
 * Loads the run settings from velnetro_challenge.json in the loader's config directory, writing
 * RunConfig.DEFAULT there and returning it when the file is absent. Any read, parse or empty-file
 * problem becomes an IllegalStateException naming the path.
 */
package dev.velnetro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.velnetro.core.RunConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigFile {
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    public static RunConfig load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("velnetro_challenge.json");
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, JSON.toJson(RunConfig.DEFAULT));
                return RunConfig.DEFAULT;
            }
            RunConfig configured = JSON.fromJson(Files.readString(path), RunConfig.class);
            if (configured == null) throw new IllegalArgumentException("Empty config file");
            // A file with a short course or a different look-ahead is rewritten: for example,
            // length 8000 with look-ahead 500 becomes length 10032 and look-ahead 1000, the fourth
            // field becomes 16, and the recycle distance is capped at 10032 minus 1048, which is
            // 8984.
            if (configured.courseLength() < 10_032 || configured.generationAheadDistance() != 1_000) {
                int length = Math.max(10_032, configured.courseLength());
                configured = new RunConfig(length, 1_000, Math.min(configured.recycleBehindDistance(), length - 1_048),
                        16, configured.baseTerrainHeight(), configured.blocksPerTick(), configured.generationBudgetMillis());
                Files.writeString(path, JSON.toJson(configured));
            }
            return configured;
        } catch (IOException | RuntimeException exception) {
            throw new IllegalStateException("Cannot load " + path + ": " + exception.getMessage(), exception);
        }
    }

    private ConfigFile() {}
}
