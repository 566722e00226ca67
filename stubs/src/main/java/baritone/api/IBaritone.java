// Stand-in for Baritone's IBaritone (Baritone is an optional mod that no registry serves).
package baritone.api;

import baritone.api.behavior.IPathingBehavior;
import baritone.api.process.ICustomGoalProcess;

public interface IBaritone {
    ICustomGoalProcess getCustomGoalProcess();

    IPathingBehavior getPathingBehavior();
}
