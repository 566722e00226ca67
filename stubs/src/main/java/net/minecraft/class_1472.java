// Stand-in for Minecraft 1.21.1's class_1472 (Yarn: SheepEntity).
package net.minecraft;

public class class_1472 extends class_1429 {
    public class_1472(class_1299<? extends class_1472> type, class_1937 world) { super(type, world); }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 partner) { return method_6640(world, partner); }

    /**
     * Unlike Minecraft, no parent colour is inherited.
     */
    public class_1472 method_6640(class_3218 world, class_1296 partner) { return new class_1472(class_1299.field_6115, world); }
}
