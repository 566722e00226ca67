// Stand-in for Minecraft 1.21.1's class_3324 (Yarn: PlayerManager): the joined players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    // Stand-in hook for the launcher: the player joins the server and its world.
    public void join(class_3222 player) {
        players.add(player);
        if (!player.method_51469().method_18456().contains(player)) player.method_51469().method_18456().add(player);
    }

    public int method_14568() { return 10; }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) if (player.method_5667().equals(uuid)) return player;
        return null;
    }
}
