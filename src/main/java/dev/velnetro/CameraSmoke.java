/*
 * Until it has once passed, runs a self-check of the runner follow camera and the water rendering
 * against the live client, throwing AssertionError at the first failed check. A throwaway entity
 * and the TestBlocks fake world are fed to camera.method_19321 and then velnetro$follow. The
 * resulting position and angles are compared with the expected framing for varied aim, reverse
 * motion, wrap-around, walls and barriers. It then drives FollowCameraClient.updatePerspective on
 * the real options and restores the earlier value in a finally block. testWaterAppearance runs
 * last, and the shared assertions counter feeds both pass log lines.
 */
package dev.velnetro;

import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1921;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3610;
import net.minecraft.class_3612;
import net.minecraft.class_4184;
import net.minecraft.class_4696;
import net.minecraft.class_5498;
import net.minecraft.class_5819;
import net.minecraft.class_777;

final class CameraSmoke {
    /**
     * Set only after every check has passed, so a run that threw is attempted again on the next
     * call to run.
     */
    private static boolean done;
    /**
     * Counts every check call, including the one that fails; the water test reports its share as a
     * difference from this total.
     */
    private static int assertions;

    static void run(class_310 client) {
        if (done) return;

        // Built with a null second argument and empty overrides, it serves only as a carrier of
        // position and angles for the camera.
        var player = new class_1297(class_1299.field_6131, null) {
            @Override protected void method_5693(class_2945.class_9222 data) {}
            @Override protected void method_5749(class_2487 nbt) {}
            @Override protected void method_5652(class_2487 nbt) {}
        };
        TestBlocks view = new TestBlocks();
        class_4184 camera = new class_4184();

        check(camera instanceof RunnerCameraView, "native Camera has runner mixin");
        // Twelve yaw and pitch pairs, each of which must give identical framing, so the locked
        // view ignores where the runner aims.
        for (float yaw : new float[] {0, 90, -90, 180}) {
            for (float pitch : new float[] {-80, 0, 80}) {
                // Current position (6, 66, 104) and previous (2, 64, 100) interpolate at 0.5 to
                // (4, 65, 102), the foot point the focus below is built from.
                player.method_5814(6.0, 66.0, 104.0);
                player.field_6014 = 2.0;
                player.field_6036 = 64.0;
                player.field_5969 = 100.0;
                player.method_36456(yaw);
                player.field_5982 = yaw;
                player.method_36457(pitch);
                player.field_6004 = pitch;
                // The plain update runs first and velnetro$follow then overrides its result; the
                // checks below test the combined outcome.
                camera.method_19321(view, player, false, false, 0.5f);
                ((RunnerCameraView) camera).velnetro$follow(player, 0.5f);
                check(camera.method_19330() == 0.0f && camera.method_19329() == 28.0f,
                        "course-facing angle independent of runner aim");
                check(camera.method_19333(), "runner rendered in third person");

                // The focus sits at 0.55 of method_17682 above the interpolated feet.
                var focus = new class_243(4.0, 65.0 + player.method_17682() * 0.55, 102.0);
                var relative = camera.method_19326().method_1020(focus);
                // Distance 8 with a negative z offset, a positive y offset and zero x offset puts
                // the camera straight behind along +Z and raised: at a 28 degree downward tilt it
                // is about 7.06 behind and 3.76 above the focus.
                check(Math.abs(relative.method_1033() - 8.0) < 1.0e-5
                        && relative.field_1350 < 0.0 && relative.field_1351 > 0.0
                        && Math.abs(relative.field_1352) < 1.0e-5,
                        "elevated rear camera tracks interpolated runner position");
                // Unit view direction for angles 0 and 28, pointing toward +Z and tipped down; the
                // normalized camera-to-focus vector must match it within 1e-5.
                var forward = new class_243(0.0, -Math.sin(Math.toRadians(28.0)), Math.cos(Math.toRadians(28.0)));
                check(focus.method_1020(camera.method_19326()).method_1029().method_1022(forward) < 1.0e-5,
                        "view remains focused on runner body");
                // Yaw and pitch were set just before the update, so any write-back by the camera
                // would show here.
                check(player.method_36454() == yaw && player.method_36455() == pitch,
                        "camera does not modify player or Baritone aiming");
            }
        }

        // Moving from z 104 back to 100 gives an interpolated z of 102; with both flags true the
        // camera must still read angle 0 and sit below 102.
        player.method_5814(6.0, 66.0, 100.0);
        player.field_6014 = 6.0;
        player.field_6036 = 66.0;
        player.field_5969 = 104.0;
        camera.method_19321(view, player, true, true, 0.5f);
        ((RunnerCameraView) camera).velnetro$follow(player, 0.5f);
        check(camera.method_19330() == 0.0f && camera.method_19326().field_1350 < 102.0,
                "backtracking and front perspective cannot reverse locked view");

        // Previous z 4095 and current 0.5 would interpolate at 0.1 to about 3685.55; only
        // following the actual runner lands between -8 and 0.5.
        player.field_5969 = 4095.0;
        player.method_5814(6.0, 66.0, 0.5);
        camera.method_19321(view, player, false, false, 0.1f);
        ((RunnerCameraView) camera).velnetro$follow(player, 0.1f);
        check(camera.method_19326().field_1350 < 0.5 && camera.method_19326().field_1350 > -8.0,
                "wrap snaps to actual runner rather than interpolating across course");

        player.method_5814(6.0, 66.0, 100.0);
        player.field_5969 = 100.0;
        // With wall set, TestBlocks is solid at z 94 and below, and the unclipped camera would
        // land near z 92.94 inside it, so clipping must hold it at z 95 or more.
        view.wall = true;
        camera.method_19321(view, player, false, false, 1.0f);
        ((RunnerCameraView) camera).velnetro$follow(player, 1.0f);
        var unclipped = new class_243(6.0, 66.0 + player.method_17682() * 0.55, 100.0);
        check(camera.method_19326().method_1022(unclipped) < 8.0
                && camera.method_19326().field_1350 >= 95.0,
                "native terrain clipping keeps camera outside wall");

        view.wall = false;
        // The single layer at z 99 lies between the focus and the camera, yet the follow camera
        // must keep the full distance of 8.
        view.barrier = true;
        camera.method_19321(view, player, false, false, 1.0f);
        ((RunnerCameraView) camera).velnetro$follow(player, 1.0f);
        check(Math.abs(camera.method_19326().method_1022(unclipped) - 8.0) < 1.0e-5,
                "invisible boundary does not pull follow camera into character");

        view.wall = true;
        camera.method_19321(view, player, false, false, 1.0f);
        ((RunnerCameraView) camera).velnetro$follow(player, 1.0f);
        check(camera.method_19326().method_1022(unclipped) < 8.0
                && camera.method_19326().field_1350 >= 95.0,
                "terrain behind ignored barrier still clips camera");

        view.wall = false;
        // Without velnetro$follow and with the third argument true, the update must be stopped by
        // the z 99 layer, ending within 3 of method_5836(1.0f).
        camera.method_19321(view, player, true, false, 1.0f);
        check(camera.method_19326().method_1022(player.method_5836(1.0f)) < 3.0,
                "normal third-person camera retains vanilla barrier clipping");

        view.barrier = false;
        camera.method_19321(view, player, false, false, 1.0f);
        // The angles must equal the runner's last aim from the loop (yaw 180, pitch 80), with
        // method_19333 false.
        check(camera.method_19330() == player.method_36454()
                && camera.method_19329() == player.method_36455()
                && !camera.method_19333(), "ordinary camera update remains unchanged outside runner");

        // The real value is saved first and restored in the finally block after a final leave
        // call, so a failed check does not leave the forced view behind.
        class_5498 original = client.field_1690.method_31044();
        try {
            client.field_1690.method_31043(class_5498.field_26664);
            FollowCameraClient.updatePerspective(client.field_1690, true);
            check(client.field_1690.method_31044() == class_5498.field_26665,
                    "entering run enables rear view");
            // Entering again while already entered forces field_26665 back and keeps the value
            // saved at first entry, which the next leave restores.
            client.field_1690.method_31043(class_5498.field_26666);
            FollowCameraClient.updatePerspective(client.field_1690, true);
            check(client.field_1690.method_31044() == class_5498.field_26665,
                    "view stays locked after perspective toggle");
            FollowCameraClient.updatePerspective(client.field_1690, false);
            check(client.field_1690.method_31044() == class_5498.field_26664,
                    "leaving restores original first-person view");
            // A fresh enter and leave starting from field_26666 shows that the saved value is
            // taken anew on each entry.
            client.field_1690.method_31043(class_5498.field_26666);
            FollowCameraClient.updatePerspective(client.field_1690, true);
            FollowCameraClient.updatePerspective(client.field_1690, false);
            check(client.field_1690.method_31044() == class_5498.field_26666,
                    "previous third-person view also restored");
        } finally {
            FollowCameraClient.updatePerspective(client.field_1690, false);
            client.field_1690.method_31043(original);
        }

        testWaterAppearance(client);
        done = true;
        VelneTroChallenge.LOG.info("CAMERA PASS: {} native camera checks; fixed +Z/downward framing; interpolated player following; reverse and wrap; collision clipping; aiming unchanged; perspective restoration", assertions);
    }


    /**
     * Makes 2 checks plus 3 for each of the 6 sides, 20 in all, and logs that count as the
     * difference from the starting total.
     */
    private static void testWaterAppearance(class_310 client) {
        int start = assertions;
        var water = RunnerWater.BLOCK.method_9564();
        check(class_4696.method_23679(water) == class_1921.method_23583(),
                "water uses translucent rendering");
        // A tint lookup with null arguments must still return the fixed fallback value.
        check(client.method_1505().method_1697(water, null, null, 0) == 0x3F76E4,
                "water has vanilla fallback tint");

        class_1087 model = client.method_1541().method_3349(water);
        for (class_2350 side : class_2350.values()) {
            // Fixed seed 0 keeps the quad lookup repeatable, and each side must yield exactly one
            // quad.
            List<class_777> quads = model.method_4707(water, side, class_5819.method_43049(0L));
            check(quads.size() == 1, "fake water has a rendered face on each side");
            check(quads.getFirst().method_35788().method_45851().method_45816()
                            .equals(class_2960.method_60656("block/water_still")),
                    "baked face uses native animated water texture");
            check(quads.getFirst().method_3360() && quads.getFirst().method_3359() == 0,
                    "baked face accepts biome water tint");
        }
        VelneTroChallenge.LOG.info("WATER RENDER PASS: {} native client checks; translucent layer; all six baked faces use animated vanilla water and biome tint", assertions - start);
    }

    /**
     * Counts before testing, so the total includes the check that fails.
     */
    private static void check(boolean condition, String message) {
        assertions++;
        if (!condition) throw new AssertionError(message);
    }

    /**
     * Fake world that is field_10124 everywhere except an optional wall at z 94 and below and an
     * optional single layer at z 99; x and y are ignored.
     */
    private static final class TestBlocks implements class_1922 {
        boolean wall;
        boolean barrier;

        @Override public class_2680 method_8320(class_2338 pos) {
            if (wall && pos.method_10260() <= 94) return class_2246.field_10340.method_9564();
            if (barrier && pos.method_10260() == 99) return class_2246.field_10499.method_9564();
            return class_2246.field_10124.method_9564();
        }
        /**
         * No fluid and no block entity anywhere.
         */
        @Override public class_3610 method_8316(class_2338 pos) { return class_3612.field_15906.method_15785(); }
        @Override public class_2586 method_8321(class_2338 pos) { return null; }
        @Override public int method_31605() { return 384; }
        @Override public int method_31607() { return -64; }
    }

    private CameraSmoke() {}
}
