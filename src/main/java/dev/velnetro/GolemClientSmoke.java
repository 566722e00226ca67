/*
 * Runs the client side of a scripted Heart Me test through four scenarios, advancing one step per
 * call to tick through a stage machine held in static fields. Stage 0 waits for a screen, adjusts
 * two client options, hides the window and connects to a local server. Stage 1 sends the setup
 * command for the current scenario, and stage 2 sends the gifts after a 40-tick delay. Stage 3
 * samples the boosted entity each frame, checks the end state and then asks the server side to
 * verify. A failed check throws AssertionError, and stage 99 turns every later tick into a no-op.
 */
package dev.velnetro;

import java.nio.file.Path;
import java.util.HashSet;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_1011;
import net.minecraft.class_1297;
import net.minecraft.class_1439;
import net.minecraft.class_1472;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3419;
import net.minecraft.class_412;
import net.minecraft.class_419;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;

import org.lwjgl.glfw.GLFW;

/** Client half of the Heart Me fixture: solo, opposed rainbow, stacked and boundary scenarios. */
final class GolemClientSmoke {
    /**
     * stage picks the step and ticks counts every call for the timeout. wait counts down in stage
     * 2 and counts up in stage 3. scenario indexes 0 to 3 into both command-name arrays.
     * activeFrames counts boost frames, and attackFrames counts frames where method_6501 was
     * positive.
     */
    private static int stage, ticks, wait, scenario, activeFrames, attackFrames;
    /**
     * Set once a boost has been seen, so the end checks in stage 3 cannot pass before the gift has
     * taken effect.
     */
    private static boolean started;
    /**
     * Distinct entity ids of class_1439 entities seen during the current scenario; stage 1 clears
     * it.
     */
    private static final HashSet<Integer> actors = new HashSet<>();

    static void tick(class_310 client) {
        if (stage == 99) return;
        // ticks is never reset, so the 8000-call limit covers all four scenarios together.
        if (++ticks > 8000) throw new AssertionError("Heart Me fixture timeout at " + stage + " / " + scenario);
        if (stage == 0) {
            // Called before the early return so the window stays hidden while the client waits.
            GLFW.glfwHideWindow(client.method_22683().method_4490());
            // Connects only once method_18506 is null and some screen is open.
            if (client.method_18506() != null || client.field_1755 == null) return;
            client.field_1690.field_1837 = false;
            client.field_1690.method_45578(class_3419.field_15250).method_41748(0.0D);
            GLFW.glfwHideWindow(client.method_22683().method_4490());
            class_412.method_36877(new class_442(), client,
                    class_639.method_2950("127.0.0.1:25591"),
                    new class_642("Heart Me fixture", "127.0.0.1:25591", class_642.class_8678.field_45611), false, null);
            // Returns straight after connecting so no in-world step runs on the same tick.
            stage = 1;
            return;
        }
        // After stage 0, any class_419 screen is treated as a lost connection.
        if (client.field_1755 instanceof class_419)
            throw new AssertionError("Heart Me fixture disconnected");
        // Steps wait until a player and world exist, no screen is open and the follow camera is
        // active; the timeout still counts meanwhile.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1755 != null
                || !FollowCameraClient.isActive()) return;
        if (stage == 1) {
            try {
                // Goes through the client-side dispatcher rather than the server, and any failure
                // is rethrown as AssertionError.
                ClientCommandManager.getActiveDispatcher().execute("runpilot off",
                        (FabricClientCommandSource) client.method_1562().method_2875());
            } catch (Exception error) {
                throw new AssertionError(error);
            }
            // Scenario 0 to 3 maps to setupSolo, setupOpposed, setupCombo and setupBoundary, which
            // GolemServerSmoke places at Z 500, 200, 500 and 0.
            command(client, "run hearttest " + (new String[]{"setupSolo", "setupOpposed", "setupCombo",
                    "setupBoundary"})[scenario]);
            // Resets the per-scenario tallies and arms a 40-tick delay before the gifts.
            actors.clear(); activeFrames = 0; attackFrames = 0; started = false; wait = 40; stage = 2;
        } else if (stage == 2) {
            if (--wait > 0) return;
            // Only the opposed scenario first sends a Finger Heart from a second viewer, so two
            // effects compete.
            if (scenario == 1) command(client, "run gift 1 5 SHEEP_VIEWER Finger Heart");
            // The combo scenario sends quantity 2 and the others send 1.
            command(client, "run gift " + (scenario == 2 ? 2 : 1) + " 1 GOLEM_VIEWER Heart Me"); stage = 3;
        } else if (stage == 3) {
            if (BoostMotionClient.isActive()) {
                started = true; activeFrames++;
                // In the opposed scenario the golem is looked up by opponentId, and otherwise by
                // actorId.
                class_1297 entity = client.field_1687.method_8469(scenario == 1 ? BoostMotionClient.opponentId()
                        : BoostMotionClient.actorId());
                if (entity instanceof class_1439 iron) {
                    actors.add(entity.method_5628());
                    require(entity.method_17682() > 7F, "large golem scale");
                    require(entity.method_23321() > client.field_1724.method_23321() + 1D,
                            "golem in front pushing backwards");
                    require(entity.method_5797() != null && entity.method_5797().getString().equals("GOLEM_VIEWER"),
                            "gifter reaches golem");
                    if (iron.method_6501() > 0) attackFrames++;
                    if (scenario == 1) require(client.field_1724.method_5854() instanceof class_1472,
                            "opposing rainbow sheep stays mounted");
                    else require(!client.field_1724.method_5765(), "golem pushes runner on foot");
                    // Takes one screenshot on the 45th boost frame, and only if the golem was
                    // found on that frame.
                    if (activeFrames == 45) capture(client, "heart-me-" + scenario + ".png");
                }
                // Returns while boosting so the end checks only run after the boost ends.
                return;
            }
            if (!started || StreamRewardsClient.boosting()) return;
            // wait is 0 after stage 2, so the checks run on the 12th tick after both boost flags
            // clear.
            if (++wait < 12) return;
            require(!actors.isEmpty() && attackFrames > 0, "visible golem and harmless attack animation");
            // Two gifts must produce two distinct golem entity ids.
            if (scenario == 2) require(actors.size() == 2, "two Heart Mes queue as two golem pushes");
            require(DonationHudClient.lastDonation.equals(scenario == 2 ? "2x Heart Mes" : "1x Heart Me"), "gift receipt uses actual Heart Me quantity");
            require(!client.field_1724.field_5960 && !client.field_1724.method_5765() && client.field_1724.method_6032() == 20F, "motion and health restored");
            // Sends solo, opposed, combo or boundary so GolemServerSmoke checks the final Z for
            // this scenario.
            command(client, "run hearttest " + (new String[]{"solo", "opposed", "combo", "boundary"})[scenario]);
            VelneTroChallenge.LOG.info("HEART ME CLIENT PASS: scenario {}; {} active frames; {} golems; {} attack frames; correct receipt and harmless terrain-following push",
                    scenario, activeFrames, actors.size(), attackFrames);
            // Incrementing past scenario 3 ends the run; otherwise stage 1 sets up the next
            // scenario.
            if (++scenario == 4) {
                command(client, "run hearttest done"); client.method_1592(); stage = 99;
            } else stage = 1;
        }
    }

    /**
     * Every command string is passed without a leading slash.
     */
    private static void command(class_310 client, String command) { client.method_1562().method_45730(command); }
    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }

    private static void capture(class_310 client, String name) {
        // Try-with-resources closes the image, and the file is written relative to the working
        // directory.
        try (class_1011 image = class_318.method_1663(client.method_1522())) {
            image.method_4314(Path.of(name));
        } catch (Exception error) {
            throw new AssertionError(error);
        }
    }
}
