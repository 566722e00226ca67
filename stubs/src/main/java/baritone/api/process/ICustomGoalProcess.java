// Stand-in for Baritone's ICustomGoalProcess (Baritone is an optional mod that no registry serves).
package baritone.api.process;

import baritone.api.pathing.goals.Goal;

public interface ICustomGoalProcess {
    void setGoalAndPath(Goal goal);

    Goal getGoal();
}
