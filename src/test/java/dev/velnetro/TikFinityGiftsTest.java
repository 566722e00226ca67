/*
 * Checks how a gift's count, coin value and name become a reward action, a block count and a
 * donation label; unknown names fall back to a ghast, and counts or coins out of range throw.
 */
package dev.velnetro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class TikFinityGiftsTest {
    @ParameterizedTest
    @CsvSource({"Rose, SHEEP", "doughnut, WARDEN", "Donut, WARDEN", "Finger Heart, RAINBOW", "TikTok, BACK", "Heart Me, GOLEM"})
    void knownGiftsMapByName(String name, RewardAction action) {
        // Both spellings of the doughnut map to WARDEN, so a name can have aliases, and a known
        // gift's block count is taken from its action.
        TikFinityGifts.Gift gift = TikFinityGifts.gift(1, 1, name);
        assertEquals(action, gift.action());
        assertEquals(action.blocks, gift.blocks());
        assertEquals("1x " + name, gift.donation());
    }

    @Test
    void severalGiftsArePlural() {
        assertEquals("3x Roses", TikFinityGifts.gift(3, 1, "Rose").donation());
    }

    @Test
    void unknownGiftIsAGhastScaledByCoins() {
        TikFinityGifts.Gift gift = TikFinityGifts.gift(4, 99, "Galaxy");
        assertEquals(RewardAction.GHAST, gift.action());
        // With 4 gifts at 99 coins the label reports 396 coins (4 × 99), and the expected block
        // count is negative.
        assertEquals(-990, gift.blocks());
        assertEquals("396 Coins", gift.donation());
    }

    @ParameterizedTest
    @CsvSource({"0, 1", "1001, 1", "1, 0", "1, 100001"})
    void rejectsCountOrCoinsOutOfRange(int count, int coins) {
        assertThrows(IllegalArgumentException.class, () -> TikFinityGifts.gift(count, coins, "Rose"));
    }
}
