/*
 * Server-side smoke check for the boost goal. setup resets the run, puts the first player on
 * ground found near z 98.5 and sends a reward, and tick then inspects each server tick for the
 * expected result. The static fields carry state from setup into later tick calls, so setup must
 * run first, and tick does nothing while mode is null. In mode "cancel" the check passes when the
 * countdown ends with zero wins and the player below z 99.9. In any other mode it passes on the
 * first win, which must come exactly 199 ticks after the countdown began. Any broken expectation
 * throws AssertionError.
 */
package dev.velnetro;

import net.minecraft.class_243;
import net.minecraft.class_3222;

final class BoostGoalServerSmoke {
    private static String mode;
    private static int began = -1;
    private static boolean overlap;
    private static boolean queued;
    private static boolean complete;

    /**
     * Sets the goal distance to 100, then scans x from 0 down to -50 and uses the first column
     * where safeStanding returns a position. The player is placed at that column's centre (x +
     * 0.5, z 98.5), and the method returns 1.
     */
    static int setup(EndlessRunManager manager, class_3222 player,
                     String requested) {
        manager.rewards.close();
        manager.save.wins = 0;
        manager.save.run.restore(0L, 0.0);
        manager.save.goalDistance = 100;
        mode = requested;
        began = -1;
        // Clearing every flag lets setup be run again; began = -1 means no countdown has been seen
        // yet.
        complete = queued = overlap = false;
        // floorDiv rounds toward negative infinity, so x = -1 gives -1 and x = -17 gives -2, where
        // plain division would give 0 and -1.
        for (int x = 0; x >= -50; x--) {
            manager.world.method_8497(
                    Math.floorDiv(x, 16), 6);
            var safe = manager.safeStanding(x, 98);
            if (safe != null) {
                player.method_14251(manager.world, x + 0.5,
                        safe.method_10264(), 98.5, 0.0F, 0.0F);
                player.method_18799(class_243.field_1353);
                player.field_6017 = 0.0F;
                manager.save.lastSafeZ = 98.5;
                manager.save.method_80();
                manager.rewards.send(player, true);
                return 1;
            }
        }
        // Reached only when none of the 51 columns scanned has a safe standing position.
        throw new AssertionError("Endpoint test has no safe ground");
    }

    static void tick(EndlessRunManager manager) {
        if (mode == null) return;
        var player = manager.server.method_3760()
                .method_14571()
                .stream()
                .findFirst()
                .orElse(null);
        if (player == null) return;
        // After a pass, the only thing still checked is that a second win is never counted.
        if (complete) {
            if (manager.save.wins > 1) {
                throw new AssertionError("Duplicate endpoint win");
            }
            return;
        }
        int countdown =
                manager.rewards.countdownTicks();
        // Stores the server tick of the first countdown tick seen; later ticks leave began
        // unchanged.
        if (countdown > 0 && began < 0) {
            began = manager.server.method_3780();
        }
        // overlap records that the countdown ran while a boost was active. queued records whether
        // anything was queued at that point, which the "rose" mode requires.
        if (countdown > 0 && manager.rewards.boosting()) {
            overlap = true;
            queued |= manager.rewards.queuedCount() > 0;
            if (manager.rewards.sheepActor() != null &&
                    player.method_5854() !=
                    manager.rewards.sheepActor()) {
                throw new AssertionError(
                        "Countdown lost active sheep mount");
            }
        }
        // A cancel pass needs the countdown to have started and returned to zero with the player
        // still below z 99.9, with no win, a recorded overlap and negative remainingBlocks.
        if (mode.equals("cancel") && began >= 0 &&
                countdown == 0 &&
                player.method_23321() < 99.9) {
            if (manager.save.wins != 0 || !overlap ||
                    manager.rewards.remainingBlocks() >= 0) {
                throw new AssertionError(
                        "Net backwards boost failed to cancel countdown");
            }
            complete = true;
            VelneTroChallenge.LOG.info(
                    "BOOST GOAL SERVER PASS: cancel; " +
                            "opposing Warden cancels active " +
                            "forward countdown; zero wins");
            return;
        }
        if (manager.save.wins == 1) {
            // Timing rule: the current tick minus began must be exactly 199. For example, a
            // countdown first seen at tick 1000 must end in a win seen at tick 1199; the pass
            // message calls this 200 ticks.
            if (began < 0 || manager.server.method_3780() -
                    began != 199 || !overlap ||
                    (mode.equals("rose") && !queued)) {
                throw new AssertionError(
                        "Boost endpoint countdown timing/coverage invalid: " +
                                mode + " / " +
                                (manager.server.method_3780() -
                                        began));
            }
            // After the win, boosting must be over, method_5765, method_5740 and method_5655 must
            // all be false, the noClip flag field_5960 must be off, and method_6032 must be
            // exactly 20.0.
            if (manager.rewards.boosting() ||
                    player.method_5765() ||
                    player.field_5960 ||
                    player.method_5740() ||
                    player.method_5655() ||
                    player.method_6032() != 20.0F) {
                throw new AssertionError(
                        "Boost endpoint win leaked its mount or " +
                                "motion flags");
            }
            complete = true;
            VelneTroChallenge.LOG.info(
                    "BOOST GOAL SERVER PASS: {}; " +
                            "countdown overlaps forward boost; " +
                            "win at exactly 200 ticks; " +
                            "queue/mount/ghost cleanup; no damage",
                    mode);
        }
    }
}
