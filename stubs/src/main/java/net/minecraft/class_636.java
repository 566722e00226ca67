// Stand-in for Minecraft 1.21.1's class_636 (Yarn: ClientPlayerInteractionManager): the local player's game mode.
package net.minecraft;

public class class_636 {
    /** Stand-in: the game mode the server gave the player (the launcher sets it). */
    public class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_2920() { return gameMode; }
}
