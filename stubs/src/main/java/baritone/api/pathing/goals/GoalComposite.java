// Stand-in for Baritone's GoalComposite (Baritone is an optional mod that no registry serves).
package baritone.api.pathing.goals;

public record GoalComposite(Goal... goals) implements Goal {
}
