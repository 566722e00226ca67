/*
 * Checks the course rules against the running test game. Each test enters the course through
 * TestGame, moves the shared player with typed commands, runs ticks, and reads blocks back from
 * the player's world. The two helpers sit on that path: surface enters the course and returns the
 * y of a column's top block, and is compares the block at a position with a given block.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.*;

/** The course's rules while running: bounds, rescue, breaking, dirt, restock and runner water. */
class CourseRulesTest {
    /**
     * JUnit makes a new instance for each test method by default, so this field is read from
     * TestGame.game() again before each test.
     */
    private final class_3222 player = TestGame.game().player;

    /**
     * Enters the course first so the height lookup reads the course world and not wherever the
     * player was left.
     */
    private int surface(int x, int z) {
        TestGame.enterCourse();
        // The minus one makes the result the top block itself, which is how callers use it: dirt
        // placed on its up face lands at y + 1.
        return player.method_51469().method_8624(class_2902.class_2903.field_13197, x, z) - 1;
    }

    private boolean is(int x, int y, int z, class_2248 block) {
        return player.method_51469().method_8320(new class_2338(x, y, z)).method_27852(block);
    }

    @Test
    void playerStaysWithinTheStripAndThePreparedRows() {
        TestGame.enterCourse();
        // Starting at x 0.5, the stops at 50.699999 and -49.699999 lie just under 0.3 from x 51
        // and x -50, where the strip's sides are.
        player.method_5859(0.5, 300, 20.5);
        TestGame.type("move 80 0 0");
        assertEquals(50.699999, player.method_23317());
        TestGame.type("move -150 0 0");
        assertEquals(-49.699999, player.method_23317());
        double end = VelneTroChallenge.manager.save.segments.preparedUntil(20.5);
        // Two blocks before the last prepared z, a move of 1.5 would reach end - 0.5, but the
        // player must be held at end - 1.1.
        player.method_5859(0.5, 300, end - 2);
        TestGame.type("move 0 0 1.5");
        assertEquals(end - 1.1, player.method_23321(), 1e-9, "pulled back before the last prepared row");
    }

    @Test
    void playerBelowTheWorldIsPutBackOnGroundAtTheLastSafeZ() {
        int ground = surface(3, 24);
        // Two ticks high above the column let z 24.5 be taken as the last safe z before the drop
        // below the world.
        player.method_5859(3.5, 300, 24.5);
        TestGame.tick(2);
        player.method_5859(3.5, -100, 24.5);
        TestGame.tick(2);
        assertEquals("(3.5, " + (ground + 1) + ".0, 24.5)", player.method_19538().toString());
    }

    @Test
    void breakingIsRefusedAndDirtGoesOnlyOnTheCourse() {
        // wall is one above the top block at x 50, the height where the barrier block at x 51 is
        // checked.
        int y = surface(10, 5), wall = surface(50, 6) + 1;
        assertTrue(TestGame.type("break 10 " + y + " 5").contains("was refused"));
        assertTrue(TestGame.type("use 10 " + y + " 5 up").contains("placed"));
        assertTrue(is(10, y + 1, 5, class_2246.field_10566));
        assertTrue(is(51, wall, 6, class_2246.field_10499));
        assertTrue(TestGame.type("use 51 " + wall + " 6 west").contains("refused"), "never on the barrier wall");
        // The north face of a z 0 block points at z -1, so the placement would leave the course.
        assertTrue(TestGame.type("use 10 " + surface(10, 0) + " 0 north").contains("refused"), "never at z < 0");
    }

    @Test
    void firstHotbarSlotIsRestockedWithDirt() {
        TestGame.enterCourse();
        class_1661 inventory = player.method_31548();
        // Five diamonds put in slot 0 must be pushed to a free slot, not deleted, when the slot is
        // refilled.
        inventory.method_5447(0, new class_1799(class_1802.field_8477, 5));
        TestGame.tick(1);
        class_1799 first = inventory.method_5438(0);
        assertTrue(first.method_31574(class_1802.field_8831) && first.method_7947() == 64);
        assertTrue(inventory.method_7379(new class_1799(class_1802.field_8477, 5)), "diamonds moved to a free slot");
    }

    @Test
    void runnerWaterFreezesUnderThePlayerAndMelts() {
        TestGame.enterCourse();
        class_2338 water = null;
        // The scan covers x -50 to 50, z 0 to 199 and y -64 to 299: every field_10382 block needs
        // runner water above it, and the first runner-water block with field_10124 above becomes
        // the target. If none is found, ice is null and the test fails when the player is placed.
        for (int z = 0; z < 200; z++) for (int x = -50; x <= 50; x++) for (int y = -64; y < 300; y++) {
            if (is(x, y, z, class_2246.field_10382)) assertTrue(RunnerWater.isWater(player.method_51469().method_8320(new class_2338(x, y + 1, z))));
            if (is(x, y, z, RunnerWater.BLOCK) && water == null && is(x, y + 1, z, class_2246.field_10124)) water = new class_2338(x, y, z);
        }
        class_2338 ice = water;
        player.method_5859(ice.method_10263() + 0.5, ice.method_10264() + 1, ice.method_10260() + 0.5);
        TestGame.tick(1);
        assertTrue(is(ice.method_10263(), ice.method_10264(), ice.method_10260(), class_2246.field_10110));
        // Moving the player away lets the ice go back to runner water within 400 ticks.
        player.method_5859(0.5, 300, 0.5);
        assertTrue(TestGame.tickUntil(() -> !is(ice.method_10263(), ice.method_10264(), ice.method_10260(), class_2246.field_10110)
                && RunnerWater.isWater(player.method_51469().method_8320(ice)), 400), "melted back to runner water");
    }
}
