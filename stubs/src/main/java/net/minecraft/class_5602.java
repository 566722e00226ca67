// Stand-in for Minecraft 1.21.1's class_5602 (Yarn: EntityModelLayers): the player model layer.
package net.minecraft;

public class class_5602 {
    public static final class_5601 field_27577 = new class_5601();
}
