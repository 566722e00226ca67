// Stand-in for Baritone's API entry point BaritoneAPI (Baritone is an optional mod that no registry serves).
package baritone.api;

import baritone.api.behavior.IPathingBehavior;
import baritone.api.pathing.goals.Goal;
import baritone.api.pathing.goals.GoalComposite;
import baritone.api.pathing.goals.GoalXZ;
import baritone.api.process.ICustomGoalProcess;
import net.minecraft.class_1313;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_746;

public final class BaritoneAPI {
    private static final Settings SETTINGS = new Settings();
    private static final Primary PRIMARY = new Primary();
    private static final IBaritoneProvider PROVIDER = () -> PRIMARY;

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static IBaritoneProvider getProvider() {
        return PROVIDER;
    }

    /** Stand-in for Baritone's tick on the client tick: the primary baritone walks the client player toward its goal. */
    public static void tick(class_310 client) {
        if (client.field_1724 != null) PRIMARY.walk(client.field_1724);
    }

    /**
     * The one baritone: it keeps the goal it is given until it reaches it or everything is cancelled, and meanwhile walks
     * the player straight toward the goal's nearest point at walking (or, with allowSprint, sprinting) speed, one block up
     * where the ground steps up and down where it falls away. It neither breaks nor places blocks.
     */
    private static final class Primary implements IBaritone, ICustomGoalProcess, IPathingBehavior {
        private Goal goal;

        @Override
        public ICustomGoalProcess getCustomGoalProcess() {
            return this;
        }

        @Override
        public IPathingBehavior getPathingBehavior() {
            return this;
        }

        @Override
        public void setGoalAndPath(Goal goal) {
            this.goal = goal;
        }

        @Override
        public Goal getGoal() {
            return goal;
        }

        @Override
        public boolean cancelEverything() {
            goal = null;
            return true;
        }

        void walk(class_746 player) {
            if (goal == null) return;
            GoalXZ point = nearest(goal, player);
            if (player.method_31477() == point.x() && player.method_31479() == point.z()) {
                goal = null;
                return;
            }
            double dx = point.x() + 0.5 - player.method_23317(), dz = point.z() + 0.5 - player.method_23321();
            double distance = Math.sqrt(dx * dx + dz * dz);
            double step = Math.min(distance, SETTINGS.allowSprint.value ? 0.2806 : 0.2158);
            class_243 from = player.method_19538(), move = new class_243(dx / distance * step, 0, dz / distance * step);
            player.method_5784(class_1313.field_6308, move);
            if (player.method_19538().method_1022(from) < step - 1.0E-6) {
                player.method_33574(from);
                player.method_5784(class_1313.field_6308, new class_243(0, 1, 0));
                player.method_5784(class_1313.field_6308, move);
            }
            player.method_5784(class_1313.field_6308, new class_243(0, -1, 0));
        }

        private static GoalXZ nearest(Goal goal, class_746 player) {
            if (goal instanceof GoalXZ point) return point;
            GoalXZ best = null;
            for (Goal each : ((GoalComposite) goal).goals()) {
                GoalXZ point = nearest(each, player);
                if (best == null || distance(point, player) < distance(best, player)) best = point;
            }
            return best;
        }

        private static double distance(GoalXZ point, class_746 player) {
            double dx = point.x() + 0.5 - player.method_23317(), dz = point.z() + 0.5 - player.method_23321();
            return dx * dx + dz * dz;
        }
    }
}
