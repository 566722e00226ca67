// Stand-in for Minecraft 1.21.1's class_1953 (Yarn: TickPriority): a scheduled tick's priority; the host schedules
// at normal priority only.
package net.minecraft;

public enum class_1953 {
    NORMAL
}
