/*
 * Turns a gift's count, coin value and name into a reward action, a block amount and a donation
 * label.
 */
package dev.velnetro;

import java.util.Locale;

public final class TikFinityGifts {
    private TikFinityGifts() { }
    public record Gift(RewardAction action, int count, int blocks, String donation) { }
    /**
     * Maps a gift by its name to a reward action; unknown gifts fall back to GHAST.
     */
    public static Gift gift(int count, int coins, String name) {
        if (count < 1 || count > 1000 || coins < 1 || coins > 100000) throw new IllegalArgumentException("Invalid gift quantity or coin value");
        String clean = StreamBridge.cleanName(name, "Gift");
        // Only lowercase letters and digits stay, so "Finger Heart" and "finger-heart" both become
        // fingerheart.
        String key = clean.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]", "");
        RewardAction action = switch (key) {
            case "rose" -> RewardAction.SHEEP;
            case "doughnut", "donut" -> RewardAction.WARDEN;
            case "fingerheart" -> RewardAction.RAINBOW;
            case "tiktok" -> RewardAction.BACK;
            case "heartme" -> RewardAction.GOLEM;
            default -> RewardAction.GHAST;
        };
        // Fallback gifts give negative blocks scaled by coins, so 5 coins gives -50. Named gifts
        // use the action's own amount.
        int blocks = action == RewardAction.GHAST ? -coins * 10 : action.blocks;
        // The multiplication uses long so 1000 gifts at 100000 coins cannot overflow. Named gifts
        // get a plural s unless the name already ends in s, so 3 Rose gives "3x Roses".
        String donation = action == RewardAction.GHAST ? ((long) coins * count) + " Coins"
                : count + "x " + clean + (count > 1 && !clean.toLowerCase(Locale.ROOT).endsWith("s") ? "s" : "");
        return new Gift(action, count, blocks, donation);
    }
}
