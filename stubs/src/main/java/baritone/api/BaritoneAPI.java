// Stand-in for Baritone's API entry point BaritoneAPI (Baritone is an optional mod that no registry serves).
package baritone.api;

import baritone.api.behavior.IPathingBehavior;
import baritone.api.pathing.goals.Goal;
import baritone.api.process.ICustomGoalProcess;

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

    /** The one baritone: it keeps the goal it is given until everything is cancelled. */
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
    }
}
