// Stand-in for Minecraft 1.21.1's class_7260 (Yarn: WardenEntity).
package net.minecraft;

public class class_7260 extends class_1308 {
    public class_7260(class_1299<? extends class_7260> type, class_1937 world) { super(type, world); }

    @Override
    protected boolean method_23734() { return true; }
}
