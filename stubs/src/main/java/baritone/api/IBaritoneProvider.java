// Stand-in for Baritone's IBaritoneProvider (Baritone is an optional mod that no registry serves).
package baritone.api;

public interface IBaritoneProvider {
    IBaritone getPrimaryBaritone();
}
