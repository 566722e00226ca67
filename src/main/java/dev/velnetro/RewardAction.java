/*
 * Lists the rewards a run can trigger, each with a display label, a signed block count and two
 * flags named sheep and rainbow.
 */
package dev.velnetro;

public enum RewardAction {
    BACK("Hoglin Rewind", -100, false, false),
    FORWARD("Follower Pushback", -10, false, false),
    SHEEP("Sheep Gift", 50, true, false),
    RAINBOW("Rainbow Gift", 500, true, true),
    WARDEN("Warden Scream", -1000, false, false),
    GHAST("Ghast Fireball", -100, false, false),
    GOLEM("Heart Me Golem", -250, false, false);

    public final String label; public final int blocks; public final boolean sheep; public final boolean rainbow;
    RewardAction(String label, int blocks, boolean sheep, boolean rainbow) {
        this.label = label; this.blocks = blocks; this.sheep = sheep; this.rainbow = rainbow;
    }
    /**
     * Ids are ordinals, so reordering or inserting constants changes the meaning of each id sent
     * in RewardTriggerPayload. Any id out of range, including a negative one, throws
     * IllegalArgumentException.
     */
    public static RewardAction fromId(int id) {
        if (id < 0 || id >= values().length) throw new IllegalArgumentException("Unknown runner reward");
        return values()[id];
    }
}
