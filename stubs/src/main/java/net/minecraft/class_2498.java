// Stand-in for Minecraft 1.21.1's class_2498 (Yarn: BlockSoundGroup): sounds play nothing here.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_44608 = new class_2498();
}
