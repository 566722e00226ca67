// Stand-in for Minecraft 1.21.1's class_3612 (Yarn: Fluids): no fluid, water (in the water tag) and lava.
package net.minecraft;

public class class_3612 {
    public static final class_3611 field_15906 = new class_3611() { };
    public static final class_3611 field_15910 = new class_3611() { };
    public static final class_3611 field_15908 = new class_3611() { };

    static {
        field_15910.tags.add(class_3486.field_15517);
    }
}
