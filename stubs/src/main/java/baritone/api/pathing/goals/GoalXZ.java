// Stand-in for Baritone's GoalXZ (Baritone is an optional mod that no registry serves).
package baritone.api.pathing.goals;

public record GoalXZ(int x, int z) implements Goal {
}
