/*
 * Registers a custom block and, in runner worlds, rewrites each loaded chunk so the topmost water
 * block of each column becomes that block, while each world tick turns nearby converted blocks
 * under a grounded player into field_10110 with a scheduled tick. init must run before chunks load
 * so BLOCK is registered before its states are written into sections. BLOCK is the shared marker
 * that convertChunk, isWater and freezeAround test for.
 */
package dev.velnetro;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3620;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class RunnerWater {

    /** Stand-in for water source blocks in runner worlds. */
    public static final class_2248 BLOCK = new class_2248(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_16019)
            .method_9629(-1.0F, 3_600_000.0F)
            .method_22488()
            .method_51369()
            .method_42327()
            .method_9626(class_2498.field_44608)
            .method_26235((s, l, p, type) -> false)
            .method_26243((s, l, p) -> false)
            .method_26245((s, l, p) -> false)) {
        @Override
        protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
            // A context whose entity is not a class_1657 gets class_259.method_1073. A class_3727
            // with no entity, or any other context type, falls through to the water-above test
            // that players get.
            if (context instanceof class_3727 entity && entity.method_32480() != null
                    && !(entity.method_32480() instanceof class_1657))
                return class_259.method_1073();
            // Players can stand on it only where no water lies above.
            return isWater(level.method_8320(pos.method_10084())) ? class_259.method_1073() : class_259.method_1077();
        }

        @Override
        protected boolean method_9522(class_2680 state, class_2680 adjacent, class_2350 side) {
            // Answers true against a neighbouring BLOCK on any side, otherwise defers to the
            // inherited rule.
            return adjacent.method_27852(this) || super.method_9522(state, adjacent, side);
        }
    };

    public static void init() {
        class_2378.method_10230(class_7923.field_41175,
                class_2960.method_60655("velnetro_challenge", "runner_water"), BLOCK);
        ServerChunkEvents.CHUNK_LOAD.register((world, chunk) -> {
            // The three follow-up calls on the chunk run only when convertChunk changed at least
            // one state, so untouched chunks skip them.
            if (VelneTroChallenge.isRunnerWorld(world.method_27983()) && convertChunk(chunk) > 0) {
                class_2902.method_16684(chunk, class_2806.field_12803.method_12160());
                chunk.method_51522();
                chunk.method_12008(true);
            }
        });

        ServerTickEvents.END_WORLD_TICK.register(world -> {
            if (VelneTroChallenge.isRunnerWorld(world.method_27983())) {
                for (class_3222 player : world.method_18456()) freezeAround(player);
            }
        });
    }

    /**
     * Freezes runner water within a radius of three blocks below the player; the ice is scheduled
     * to melt again. Returns the number of blocks changed.
     */
    public static int freezeAround(class_3222 player) {
        class_3218 world = player.method_51469();
        if (!VelneTroChallenge.isRunnerWorld(world.method_27983()) || !player.method_5805() || player.method_7325()) return 0;
        int standingY = (int) Math.round(player.method_23318());
        // Accepts only heights close to a whole block. For example, y 64.1 rounds to 64 and
        // passes, while y 64.3 differs by 0.3 and returns 0.
        if (Math.abs(player.method_23318() - standingY) > 0.125D) return 0;
        int radius = 3, changed = 0;
        // Scans the single layer under standingY across a 7 by 7 square centred on the player's
        // column.
        class_2338 center = new class_2338(player.method_31477(), standingY - 1, player.method_31479());
        for (class_2338 pos : class_2338.method_10097(center.method_10069(-radius, 0, -radius),
                center.method_10069(radius, 0, radius))) {
            // Distance runs from each block centre to the exact player position. With the player
            // at x 10.5, z 10.5, the block 3 east gives 9 and is kept, while the corner 3 east and
            // 3 south gives 18 and is skipped.
            double dx = pos.method_10263() + 0.5D - player.method_23317(), dz = pos.method_10260() + 0.5D - player.method_23321();
            // Skips unloaded positions, anything other than BLOCK, positions where method_22347 is
            // false above, and failed method_8652 writes, so only replaced blocks get a scheduled
            // tick.
            if (dx * dx + dz * dz > radius * radius || !world.method_22340(pos)
                    || !world.method_8320(pos).method_27852(BLOCK) || !world.method_22347(pos.method_10084())
                    || !world.method_8652(pos, class_2246.field_10110.method_9564(), 3)) continue;
            // method_43048(61) yields 0 to 60, so the delay is 60 to 120 ticks.
            world.method_39279(pos.method_10062(), class_2246.field_10110,
                    60 + world.field_9229.method_43048(61));
            changed++;
        }
        return changed;
    }

    public static class_2680 convert(class_2680 state) {
        // Any field_10382 state, whatever its properties, becomes BLOCK's default state.
        return state.method_27852(class_2246.field_10382) ? BLOCK.method_9564() : state;
    }

    public static boolean isWater(class_2680 state) {
        // Ice-like blocks count too, so a field_10382 block directly under one keeps waterAbove
        // true in convertChunk and is left as it is.
        return state.method_27852(BLOCK) || state.method_27852(class_2246.field_10110) || state.method_27852(class_2246.field_10295)
                || state.method_26227().method_15767(class_3486.field_15517);
    }


    public static int convertChunk(class_2818 chunk) {
        int changed = 0;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            boolean waterAbove = false;
            // Each column is scanned top down, so waterAbove describes the block one higher as it
            // was before any rewrite.
            for (int y = chunk.method_31600() - 1; y >= chunk.method_31607(); y--) {
                class_2826 section = chunk.method_38259(chunk.method_31602(y));
                // y & 15 gives the row within the section even for negative y; for example, -3 &
                // 15 is 13.
                class_2680 state = section.method_12254(x, y & 15, z);
                boolean water = isWater(state);
                if (state.method_27852(class_2246.field_10382) || state.method_27852(BLOCK)) {
                    // Only the top of a water stack becomes BLOCK. A BLOCK under water reverts to
                    // field_10382's default, and field_10382 under water keeps its state. For
                    // example, air, water, water becomes air, BLOCK, water.
                    class_2680 wanted = waterAbove ? (state.method_27852(BLOCK) ? class_2246.field_10382.method_9564() : state) : BLOCK.method_9564();
                    if (state != wanted) {
                        section.method_12256(x, y & 15, z, wanted, false);
                        changed++;
                    }
                }
                waterAbove = water;
            }
        }
        // States were written with the last argument false, so method_12253 then runs on every
        // section, but only if something changed.
        if (changed > 0) for (class_2826 section : chunk.method_12006()) section.method_12253();
        return changed;
    }
}
