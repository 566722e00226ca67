// Stand-in for Minecraft 1.21.1's class_3218 (Yarn: ServerWorld): a server world with its chunk manager, players,
// persistent states and time. Its chunks (chunks.dat) and persistent states (data/) are saved in world/, or in
// world/dimensions/<namespace>/<path>/, under the folder the start runs in. Spawn point, weather and particles do nothing.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final long seed;
    private final class_3215 chunkManager;
    private final List<class_3222> players = new ArrayList<>();
    private final class_26 persistentStates;
    private final class_5138 structures = new class_5138();
    private long timeOfDay;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, long seed, int bottomY, int height, class_2794 generator) {
        super(server, key, false, bottomY, height);
        this.seed = seed;
        File folder = key == field_25179 ? new File("world") : new File("world/dimensions/" + key.method_29177().toString().replace(':', '/'));
        chunkManager = new class_3215(this, generator, new File(folder, "chunks.dat"));
        persistentStates = new class_26(new File(folder, "data"), server.method_30611());
    }

    /** Stand-in hook, once per server tick: time, due block ticks, non-player entities, then Fabric's END_WORLD_TICK. */
    public void tick() {
        time++;
        if (method_8450().method_8355(class_1928.field_19396)) timeOfDay++;
        List<class_6760<class_2248>> due = new ArrayList<>();
        for (class_2818 chunk : chunkManager.chunks.values()) {
            while (!chunk.blockTicks.ticks.isEmpty() && chunk.blockTicks.ticks.peek().triggerTick() <= time) due.add(chunk.blockTicks.ticks.poll());
            // Fluids do not flow in the stand-in: their due ticks are dropped.
            chunk.fluidTicks.ticks.removeIf(tick -> tick.triggerTick() <= time);
        }
        due.sort(class_6760.ORDER);
        for (class_6760<class_2248> tick : due) {
            class_2680 state = method_8320(tick.pos());
            if (state.method_27852(tick.type())) state.method_26192(this, tick.pos(), field_9229);
        }
        for (class_1297 entity : new ArrayList<>(entities.values())) if (entity.method_5805()) entity.method_5773();
        entities.values().removeIf(entity -> !entity.method_5805());
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    @Override public class_2802 method_8398() { return chunkManager; }
    public class_3215 method_14178() { return chunkManager; }
    public long method_8412() { return seed; }
    @Override public List<class_3222> method_18456() { return players; }
    public class_26 method_17983() { return persistentStates; }
    public class_5138 method_27056() { return structures; }

    public void method_8554(class_2338 pos, float angle) { }

    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }

    public void method_27910(int clearWeatherTime, int rainTime, boolean raining, boolean thundering) { }

    /** Spawns the entity unless one with its UUID is already in the world. */
    public boolean method_30736(class_1297 entity) {
        for (class_1297 other : entities.values()) if (other.method_5667().equals(entity.method_5667()) && other.method_5805()) return false;
        return method_8649(entity);
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    public void method_14176(class_3536 listener, boolean flush, boolean savingDisabled) {
        if (savingDisabled) return;
        persistentStates.method_125();
        chunkManager.save();
    }
}
