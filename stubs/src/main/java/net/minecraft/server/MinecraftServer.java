// Stand-in for Minecraft 1.21.1's MinecraftServer: worlds by key, players, commands, game rules, difficulty and ticks.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.*;

public class MinecraftServer extends class_1255<Runnable> implements class_2165 {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final class_5455 registryManager = class_5455.create();
    private final class_1928 gameRules = new class_1928();
    private class_1267 difficulty = class_1267.field_5802;
    private boolean running = true;
    private int ticks;

    public void addWorld(class_3218 world) { worlds.put(world.method_27983(), world); }

    public class_5455 method_30611() { return registryManager; }

    public class_1928 method_3767() { return gameRules; }

    public class_3218 method_3847(class_5321<class_1937> key) { return worlds.get(key); }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }

    public Iterable<class_3218> method_3738() { return worlds.values(); }

    public class_3324 method_3760() { return playerManager; }

    public class_2170 method_3734() { return commandManager; }

    public boolean method_3724() { return true; }

    /**
     * This stub sets the difficulty whatever forced says, unlike Minecraft, which skips the change
     * when the difficulty is locked and not forced, uses hard in hardcore, and sends the new
     * difficulty to players.
     */
    public void method_3776(class_1267 value, boolean forced) { difficulty = value; }

    public class_1267 getDifficulty() { return difficulty; }

    public int method_3780() { return ticks; }

    public void method_3747(boolean waitForShutdown) { running = false; }

    public boolean method_3806() { return running; }

    public void tick() {
        ticks++;
        method_5383();
        for (class_3218 world : worlds.values()) world.tick();
    }

    @Override
    public void method_43496(class_2561 message) { System.out.println("[chat] " + message.getString()); }
}
