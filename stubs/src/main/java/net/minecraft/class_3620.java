// Stand-in for Minecraft 1.21.1's class_3620 (Yarn: MapColor): maps are not drawn here.
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_16019 = new class_3620();
}
