/*
 * Uses reflection against Baritone, loaded at runtime, to check that BaritoneBridge.enable sets
 * the expected settings and that restore returns each snapshotted value. It then checks that the
 * static predicate baritone.cc.h changes its answer for barrier and air after
 * RunnerBaritoneCache.update(true), including on another thread, and reverts after update(false).
 * A reflection failure is rethrown as AssertionError.
 */
package dev.velnetro;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;

/** Verifies spectator visuals and dirt placement while the real Baritone API is present. */
final class PilotSettingsSmoke {
    static void run() {
        try {
            // getSettings is static, so it is invoked with a null receiver.
            Object settings = Class.forName("baritone.api.BaritoneAPI").getMethod("getSettings").invoke(null);
            // The render settings must already be false before the bridge touches anything.
            check(settings, "renderPath", false);
            check(settings, "renderGoal", false);
            // Snapshots eleven settings in insertion order for comparison after restore.
            Map<String, Object> before = new LinkedHashMap<>();
            for (String key : new String[] {"allowBreak", "allowPlace", "allowSprint", "allowParkour",
                    "allowParkourAscend", "allowParkourPlace", "assumeWalkOnWater", "chunkCaching",
                    "renderPath", "renderGoal", "acceptableThrowawayItems"}) before.put(key, value(settings, key));

            var bridge = new BaritoneBridge();
            // finally runs restore even when a check inside throws, so later checks see the
            // original values.
            try {
                bridge.enable();
                check(settings, "allowParkour", true);
                check(settings, "allowParkourAscend", true);
                check(settings, "assumeWalkOnWater", true);
                check(settings, "renderPath", false);
                check(settings, "renderGoal", false);
                check(settings, "allowBreak", false);
                check(settings, "allowPlace", true);
                check(settings, "allowParkourPlace", true);
                check(settings, "acceptableThrowawayItems", List.of(class_1802.field_8831));
            } finally {
                bridge.restore();
            }
            // Compares with equals, so the throwaway-item list is compared by its contents.
            for (var entry : before.entrySet()) check(settings, entry.getKey(), entry.getValue());
            wallSupport();
            // The 22 in the log is 2 initial checks plus 9 while enabled plus 11 after restore.
            VelneTroChallenge.LOG.info("PILOT SETTINGS PASS: 22 checks against native Baritone; startup visuals hidden; jumping, dirt placement and Frost Walker water planning enabled; settings restored");
        } catch (ReflectiveOperationException error) {
            throw new AssertionError("Baritone settings integration failed", error);
        }
    }

    private static void wallSupport() throws ReflectiveOperationException {
        // The method is static, and each invoke below passes a null receiver.
        Method support = Class.forName("baritone.cc").getMethod("h", class_2680.class);
        class_2680 barrier = class_2246.field_10499.method_9564();
        class_2680 dirt = class_2246.field_10566.method_9564();
        class_2680 air = class_2246.field_10124.method_9564();

        // Before the cache flag is set, barrier must be accepted, which gives a baseline for the
        // change.
        if (!Boolean.TRUE.equals(support.invoke(null, barrier)))
            throw new AssertionError("ordinary-world barrier support changed");
        try {
            RunnerBaritoneCache.update(true);
            if (!Boolean.FALSE.equals(support.invoke(null, barrier)))
                throw new AssertionError("Baritone still accepts runner wall support");
            if (!Boolean.TRUE.equals(support.invoke(null, dirt)))
                throw new AssertionError("ordinary dirt support disabled");
            if (!Boolean.FALSE.equals(support.invoke(null, air)))
                throw new AssertionError("air became building support");
            // Checks the block shape directly, with null arguments, separately from the predicate.
            if (!class_2248.method_9614(barrier.method_26220(null, null)))
                throw new AssertionError("wall no longer contains player");

            // supplyAsync runs on the common pool, so this tests the predicate from a non-client
            // thread. An AssertionError thrown inside reaches join wrapped in CompletionException.
            Object threaded = CompletableFuture.supplyAsync(() -> {
                try {
                    return support.invoke(null, barrier);
                } catch (ReflectiveOperationException error) {
                    throw new AssertionError(error);
                }
            }).join();
            if (!Boolean.FALSE.equals(threaded))
                throw new AssertionError("background planner still accepts wall support");
        } finally {
            // Resets the flag even after a failed check, so the final baseline check stays
            // meaningful.
            RunnerBaritoneCache.update(false);
        }
        if (!Boolean.TRUE.equals(support.invoke(null, barrier)))
            throw new AssertionError("normal-world support not restored");
        VelneTroChallenge.LOG.info("PILOT WALL SUPPORT PASS: native Baritone rejects barrier placement support on client and background planner; dirt bridging enabled; physical wall intact; normal worlds unchanged");
    }

    private static Object value(Object settings, String name) throws ReflectiveOperationException {
        // Each named setting is a public field on the settings object, and its current value is
        // the public field value.
        Object setting = settings.getClass().getField(name).get(settings);
        return setting.getClass().getField("value").get(setting);
    }

    private static void check(Object settings, String name, Object expected) throws ReflectiveOperationException {
        // Calling equals on expected tolerates a null actual value, which is read a second time
        // only for the message.
        if (!expected.equals(value(settings, name)))
            throw new AssertionError("Baritone " + name + " expected " + expected + ", got " + value(settings, name));
    }

    private PilotSettingsSmoke() {}
}
