/*
 * Checks the runner's boots as set by config/velnetro_boots.json, the /run boots commands and /run
 * start. Before each test the file is deleted, the 36 main inventory slots are emptied and plain
 * field_8285 boots are put on the feet; after each test the file is deleted again, so every test
 * starts from the defaults. The tests read the worn item back through its components, name and
 * enchantment levels, and parse the file with Gson into RunnerBoots.Look.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8053;
import net.minecraft.class_9334;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The runner's boots: config/velnetro_boots.json, /run boots refresh, color and name. */
class RunnerBootsTest {
    private static final Path FILE = Path.of("config/velnetro_boots.json");

    private static class_3222 player() {
        return TestGame.game().player;
    }

    private static class_1799 feet() {
        return player().method_6118(class_1304.field_6166);
    }

    /**
     * The enchantment key is resolved through the player's registry access before its level is
     * read on the worn item.
     */
    private static int level(class_5321<class_1887> enchantment) {
        return class_1890.method_8225(player().method_56673().method_30530(class_7924.field_41265).method_40290(enchantment), feet());
    }

    /** Default settings, an empty inventory and plain diamond boots on the feet. */
    @BeforeEach
    void wearDiamondBoots() throws Exception {
        Files.deleteIfExists(FILE);
        // Slots 0 to 35 are the hotbar and the main inventory; the feet slot is set separately.
        for (int slot = 0; slot < 36; slot++) player().method_31548().method_5447(slot, class_1799.field_8037);
        player().method_5673(class_1304.field_6166, new class_1799(class_1802.field_8285));
    }

    /** The next start writes the defaults again. */
    @AfterEach
    void forgetSettings() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    void refreshWritesTheDefaultsAndEquipsThemKeepingTheOldBoots() throws Exception {
        assertTrue(TestGame.type("/run boots refresh").contains("Frost Walker II + Feather Falling IV boots equipped."));
        // The file written by refresh must parse back to RunnerBoots.DEFAULT.
        assertEquals(RunnerBoots.DEFAULT, new Gson().fromJson(Files.readString(FILE), RunnerBoots.Look.class));
        class_1799 boots = feet();
        assertTrue(boots.method_31574(class_1802.field_8370));
        assertEquals("Frost Walker Boots", boots.method_7964().getString());
        // 0x80D8FF is the default color, the same value the color error message quotes as #80D8FF.
        assertEquals(0x80D8FF, boots.method_57824(class_9334.field_49644).comp_2384());
        assertNotNull(boots.method_57824(class_9334.field_49630));
        class_8053 trim = boots.method_57824(class_9334.field_49607);
        assertEquals("minecraft:sentry minecraft:quartz", trim.pattern().method_40230().orElseThrow().method_29177() + " "
                + trim.material().method_40230().orElseThrow().method_29177());
        // The custom data must carry the velnetro_boots key.
        assertTrue(boots.method_57824(class_9334.field_49628).method_57461().method_10577("velnetro_boots"));
        // Frost Walker level 2 and Feather Falling level 4 match the message.
        assertEquals(2, level(class_1893.field_9122));
        assertEquals(4, level(class_1893.field_9129));
        // The plain boots taken off go to the inventory as exactly one pair.
        assertEquals(1, player().method_31548().method_18861(class_1802.field_8285));
    }

    @Test
    void startWithAFullInventoryKeepsTheOldBootsAndAsksForASlot() {
        // All 36 slots are filled with 64 field_8831, so there is no room for the old boots and
        // the swap is refused.
        for (int slot = 0; slot < 36; slot++) player().method_31548().method_5447(slot, new class_1799(class_1802.field_8831, 64));
        assertTrue(TestGame.type("/run start").contains("Free one inventory slot, then use /run boots refresh to equip your Frost Walker boots."));
        assertTrue(feet().method_31574(class_1802.field_8285));
    }

    @Test
    void colorAndNameRewriteTheFileAndReequipWithoutKeepingTheOwnOldBoots() throws Exception {
        // Both commands rewrite the file and equip again; the checks see the result of the two
        // together.
        TestGame.type("/run boots color #FF7A33", "/run boots name Speedy");
        assertEquals(0xFF7A33, feet().method_57824(class_9334.field_49644).comp_2384());
        assertEquals("Speedy", feet().method_7964().getString());
        assertEquals(4, level(class_1893.field_9129));
        // Boots replaced by a rewrite are the mod's own and are not kept, so only the pair worn is
        // counted.
        assertEquals(1, player().method_31548().method_18861(class_1802.field_8370), "only the pair worn");
        // A bad color is refused, and the file keeps the earlier color and name.
        assertTrue(TestGame.type("/run boots color red").contains("Boot settings: Color must look like #80D8FF"));
        RunnerBoots.Look saved = new Gson().fromJson(Files.readString(FILE), RunnerBoots.Look.class);
        assertEquals("#FF7A33 Speedy", saved.color() + " " + saved.name());
    }

    @Test
    void unknownItemTrimPatternOrMaterialIsRefused() throws Exception {
        // Each row gives the item, trim pattern, trim material and the refusal text expected.
        String[][] refused = {{"stone", "sentry", "quartz", "Boot settings: Choose a vanilla boots item, such as leather_boots"},
                {"iron_boots", "spiral", "quartz", "Unknown trim pattern: spiral"},
                {"iron_boots", "sentry", "glass", "Unknown trim material: glass"}};
        for (String[] look : refused) {
            Files.writeString(FILE, new Gson().toJson(new RunnerBoots.Look(look[0], "#80D8FF", "Boots", look[1], look[2], true)));
            assertTrue(TestGame.type("/run boots refresh").contains(look[3]), look[3]);
            // After every refusal the plain boots stay on the feet.
            assertTrue(feet().method_31574(class_1802.field_8285));
        }
    }
}
