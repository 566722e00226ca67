// Stand-in for Minecraft 1.21.1's class_1269 (Yarn: ActionResult): SUCCESS, PASS, FAIL.
package net.minecraft;

public enum class_1269 {
    field_5812, field_5811, field_5814;

    public boolean method_23665() { return this == field_5812; }
}
