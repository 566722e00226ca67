// Stand-in for Minecraft 1.21.1's class_1571 (Yarn: GhastEntity).
package net.minecraft;

public class class_1571 extends class_1308 {
    /**
     * Unsynced field here; Minecraft uses tracked data.
     */
    private boolean shooting;

    public class_1571(class_1299<? extends class_1571> type, class_1937 world) { super(type, world); }

    public void method_7048(boolean value) { shooting = value; }

    public boolean method_7050() { return shooting; }

    @Override
    protected boolean method_23734() { return true; }
}
