/*
 * Checks one first start end to end: TestGame.enterCourse returns the text said while entering,
 * the player's world is compared with the manager's course world by identity, and the landing is
 * judged by the blocks below the feet and above the head.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

/** The first /run start: the lobby while the terrain is prepared, then a safe landing on the strip. */
class EntryTest {
    @Test
    void startPreparesTheCourseAndLandsThePlayerSafely() {
        String said = TestGame.enterCourse();
        class_3222 player = TestGame.game().player;
        assertTrue(said.contains("Preparing Overworld: "), said);
        assertTrue(said.contains("MC Run Challenge: +Z is forward"), said);
        assertTrue(player.method_51469() == VelneTroChallenge.manager.world);
        assertTrue(Math.abs(player.method_23317()) <= 50.5);
        class_2338 feet = player.method_24515();
        assertTrue(!player.method_51469().method_8320(feet.method_10074()).method_26215(), "feet on ground");
        assertTrue(player.method_51469().method_8320(feet.method_10084()).method_26215(), "head in air");
        String status = TestGame.type("/run status");
        // The pattern needs four or more digits after "ahead", so at least 1000 blocks must be
        // prepared in front of the player on arrival; (?s) lets .* run across line breaks.
        assertTrue(status.matches("(?s).*ahead (\\d{4,}).*"), status);
        assertTrue(!status.contains("ERROR"), status);
    }
}
