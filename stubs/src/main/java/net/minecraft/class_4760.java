// Stand-in for Minecraft 1.21.1's class_4760 (Yarn: HoglinEntity).
package net.minecraft;

public class class_4760 extends class_1429 {
    public class_4760(class_1299<? extends class_4760> type, class_1937 world) { super(type, world); }

    /**
     * Ignores the value in this stub; the game's hoglin stores it.
     */
    public void method_26948(boolean value) { }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 partner) { return new class_4760(class_1299.field_21973, world); }
}
