package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2246;
import net.minecraft.class_3222;

/** In a void Overworld the player starts on the bedrock spawn pad and is held on it. */
class VoidSpawnTest {
    static {
        // This is set in a static initializer so that it is in place before this class first calls
        // TestGame.game().
        System.setProperty("velnetro.voidOverworld", "true");
    }

    @Test
    void spawnPadHoldsThePlayer() {
        class_3222 player = TestGame.game().player;
        assertTrue(player.method_51469().method_8320(RunnerLobby.BEDROCK).method_27852(class_2246.field_9987));
        // Neither a sideways move nor a downward move leaves the pad centre.
        TestGame.type("move 3 0 0");
        assertEquals("(0.5, 65.0, 0.5)", player.method_19538().toString());
        TestGame.type("move 0 -10 0");
        assertEquals("(0.5, 65.0, 0.5)", player.method_19538().toString());
    }
}
