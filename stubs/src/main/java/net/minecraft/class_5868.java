// Stand-in for Minecraft 1.21.1's class_5868 (Yarn: HeightContext).
package net.minecraft;

public class class_5868 {
    /**
     * Keeps nothing, unlike Minecraft, which takes a minimum Y and height from both.
     */
    public class_5868(class_2794 generator, class_5539 world) {
    }
}
