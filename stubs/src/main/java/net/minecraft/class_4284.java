// Stand-in for Minecraft 1.21.1's class_4284 (Yarn: DataFixTypes): the kinds of saved data the game can upgrade. The
// stand-in upgrades nothing, so it names none.
package net.minecraft;

public enum class_4284 {
}
