// Stand-in for Baritone's Goal (Baritone is an optional mod that no registry serves).
package baritone.api.pathing.goals;

public interface Goal {
}
