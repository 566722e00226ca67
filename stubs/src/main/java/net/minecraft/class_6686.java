// Stand-in for Minecraft 1.21.1's class_6686 (Yarn: MaterialRules): only the rule type the settings carry.
package net.minecraft;

public class class_6686 {
    public interface class_6708 {
    }
}
