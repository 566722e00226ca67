/*
 * Drives Baritone through reflection, looking up API classes, methods and fields by name. The
 * constructor resolves the primary bot and the shared settings object. enable() overwrites a set
 * of settings while setting() records each original value, and restore() writes those values back.
 * goal(), goalFront() and cancel() set or clear pathing on the same bot.
 */
package dev.velnetro;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1802;

/** Reflective facade over the Baritone API. */
public final class BaritoneBridge {
    /**
     * Primary bot from the provider; every goal and cancel call targets it.
     */
    private final Object bot;
    private final Object settings;
    private final Class<?> botApi;
    private final Class<?> processApi;
    private final Class<?> goalApi;
    /**
     * Original setting values keyed by name in insertion order, filled on first change and emptied
     * by restore().
     */
    private final Map<String, Object> savedSettings = new LinkedHashMap<>();

    /** Turns off Baritone's path and goal rendering. */
    public static void applyVisualDefaults() throws ReflectiveOperationException {
        // Writes the shared settings without recording old values, so restore() does not undo
        // these changes.
        Object settings = Class.forName("baritone.api.BaritoneAPI").getMethod("getSettings").invoke(null);
        for (String name : new String[]{"renderPath", "renderGoal"}) {
            Object setting = settings.getClass().getField(name).get(settings);
            setting.getClass().getField("value").set(setting, false);
        }
    }

    public BaritoneBridge() throws ReflectiveOperationException {
        Class<?> api = Class.forName("baritone.api.BaritoneAPI");
        Object provider = api.getMethod("getProvider").invoke(null);
        bot = Class.forName("baritone.api.IBaritoneProvider").getMethod("getPrimaryBaritone").invoke(provider);
        settings = api.getMethod("getSettings").invoke(null);
        botApi = Class.forName("baritone.api.IBaritone");
        processApi = Class.forName("baritone.api.process.ICustomGoalProcess");
        goalApi = Class.forName("baritone.api.pathing.goals.Goal");
    }

    private void setting(String name, Object value) throws ReflectiveOperationException {
        Object setting = settings.getClass().getField(name).get(settings);
        Field field = setting.getClass().getField("value");
        // putIfAbsent keeps the value seen at the first change, so calling enable() twice still
        // restores the pre-enable value rather than one it set.
        savedSettings.putIfAbsent(name, field.get(setting));
        field.set(setting, value);
    }

    public void enable() throws ReflectiveOperationException {
        try {
            setting("allowBreak", false);
            setting("allowPlace", true);
            setting("allowSprint", true);
            setting("allowParkour", true);
            setting("allowParkourAscend", true);
            setting("allowParkourPlace", true);
            setting("assumeWalkOnWater", true);
            // chunkCaching is left unchanged while RunnerBaritoneCache is active and is turned off
            // otherwise.
            if (!RunnerBaritoneCache.active()) setting("chunkCaching", false);
            // Baritone's path and goal overlays are hidden.
            setting("renderPath", false);
            setting("renderGoal", false);
            setting("acceptableThrowawayItems", List.of(class_1802.field_8831));
        } catch (ReflectiveOperationException e) {
            restore();
            throw e;
        }
    }

    public void goal(int x, int z) throws ReflectiveOperationException {
        // Replaces the custom goal process's goal with a GoalXZ at the given coordinates and
        // starts pathing.
        Object process = botApi.getMethod("getCustomGoalProcess").invoke(bot);
        Object goal = Class.forName("baritone.api.pathing.goals.GoalXZ")
                .getConstructor(int.class, int.class).newInstance(x, z);
        processApi.getMethod("setGoalAndPath", goalApi).invoke(process, goal);
    }

    /** Paths toward any of 13 points spaced 8 blocks apart from x = -48 to 48 at the given z. */
    public void goalFront(int z) throws ReflectiveOperationException {
        Object goals = Array.newInstance(goalApi, 13);
        Constructor<?> constructor = Class.forName("baritone.api.pathing.goals.GoalXZ")
                .getConstructor(int.class, int.class);
        // Index i maps to x = -48 + 8i; for example, i = 6 gives 0 and i = 12 gives 48.
        for (int i = 0; i < 13; i++) Array.set(goals, i, constructor.newInstance(-48 + i * 8, z));
        Object goal = Class.forName("baritone.api.pathing.goals.GoalComposite")
                .getConstructor(goals.getClass()).newInstance(goals);
        Object process = botApi.getMethod("getCustomGoalProcess").invoke(bot);
        processApi.getMethod("setGoalAndPath", goalApi).invoke(process, goal);
    }

    public void cancel() throws ReflectiveOperationException {
        Object behavior = botApi.getMethod("getPathingBehavior").invoke(bot);
        Class.forName("baritone.api.behavior.IPathingBehavior").getMethod("cancelEverything").invoke(behavior);
    }

    public void restore() throws ReflectiveOperationException {
        for (var entry : savedSettings.entrySet()) {
            Object setting = settings.getClass().getField(entry.getKey()).get(settings);
            setting.getClass().getField("value").set(setting, entry.getValue());
        }
        // Clearing lets the next enable() record fresh originals.
        savedSettings.clear();
    }
}
