// Stand-in for Minecraft 1.21.1's class_2843 (Yarn: UpgradeData): no data to upgrade.
package net.minecraft;

public class class_2843 {
    public static final class_2843 field_12950 = new class_2843();
}
