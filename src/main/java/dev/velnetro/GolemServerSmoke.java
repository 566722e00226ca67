/*
 * Serves the server side of the Heart Me test. A setup action moves the player to a fixed Z and
 * resets the run state. done calls method_3747(false) on the server. Any other action checks the
 * player's final position and state, then the reward work duration.
 */
package dev.velnetro;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;

/** Server half of the Heart Me fixture checks. */
final class GolemServerSmoke {
    static int command(EndlessRunManager manager, class_3222 player, String action) {
        if (action.startsWith("setup")) {
            manager.rewards.close();
            // setupBoundary gives 0, setupOpposed gives 200, and anything else, such as setupSolo
            // or setupCombo, gives 500.
            int z = action.equals("setupBoundary") ? 0 : action.equals("setupOpposed") ? 200 : 500;
            // Passes the chunk coordinate, so Z 500 becomes chunk 31.
            manager.world.method_8497(0, z / 16);
            class_2338 ground = manager.safeStanding(0, z);
            if (ground == null) throw new AssertionError("Heart Me test ground missing at " + z);
            manager.save.run.restore(0L, 0D);
            // The +0.5 matches the block-centred teleport on the next steps.
            manager.save.lastSafeZ = z + 0.5D;
            player.method_14251(manager.world, 0.5D, ground.method_10264(), z + 0.5D, 0F, 0F);
            player.method_18799(class_243.field_1353);
            return 1;
        }
        if (action.equals("done")) { manager.server.method_3747(false); return 1; }
        // The targets follow from the setup positions: solo moves from 500.5 back to 250.5 and
        // opposed from 200.5 forward to 450.5. Combo moves from 500.5 to 0.5 and boundary stays at
        // 0.5.
        double expectedZ = switch (action) {
            case "solo" -> 250.5D;
            case "opposed" -> 450.5D;
            default -> 0.5D;
        };
        int work = manager.rewards.lastWorkTicks();
        // Any leftover boost, position error above 0.05, non-zero yaw or health other than 20
        // fails the check.
        if (manager.rewards.boosting() || Math.abs(player.method_23321() - expectedZ) > 0.05D
                || player.method_5765() || player.field_5960 || player.method_5740()
                || player.method_5655() || player.method_6032() != 20F || Math.abs(player.method_36454()) > 0.01D)
            throw new AssertionError("Heart Me " + action + " final state invalid: "
                    + player.method_19538() + " work=" + work);
        // The opposed run allows 224 to 226 work ticks, while every other action needs exactly
        // 300.
        if (action.equals("opposed") ? (work < 224 || work > 226) : work != 300)
            throw new AssertionError("Heart Me " + action + " work duration=" + work);
        VelneTroChallenge.LOG.info("HEART ME SERVER PASS: {}; Z {}; {} movement-work ticks; no damage; forward-facing; normal collision restored",
                action, player.method_23321(), work);
        return 1;
    }
}
