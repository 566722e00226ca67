// Stand-in for Baritone's IPathingBehavior (Baritone is an optional mod that no registry serves).
package baritone.api.behavior;

public interface IPathingBehavior {
    boolean cancelEverything();
}
