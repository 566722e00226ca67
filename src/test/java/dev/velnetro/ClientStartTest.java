package dev.velnetro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The head bob and camera pitch saved by an earlier game are read again when the game starts. */
class ClientStartTest {
    @Test
    void savedHeadBobAndCameraPitchAreReadAtTheNextStart() throws Exception {
        Files.createDirectories(Path.of("config"));
        // enabled false with a 3.5-second duration. Status reads off, and /runbeat on restores 3.5
        // rather than a default.
        Files.writeString(Path.of("config/velnetro_music.json"), "{\"enabled\": false, \"headBobDegrees\": 24.0, \"durationSeconds\": 3.5}\n");
        Files.writeString(Path.of("config/velnetro_camera.json"), "{\"pitch\": 40.0}\n");
        assertTrue(TestGame.type("/runbeat status").contains("Constant head bob off"));
        assertTrue(TestGame.type("/runbeat on", "/runbeat status").contains("Constant head bob 3.5 seconds"));
        assertEquals(40f, FollowCameraClient.pitch());
    }
}
