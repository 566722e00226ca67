// Stand-in for Minecraft 1.21.1's class_1308 (Yarn: MobEntity): AI switch, mob tick and peaceful despawn.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1308 extends class_1309 {
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }

    public void method_5977(boolean value) { aiDisabled = value; }

    protected void method_5958() { }

    protected boolean method_23734() { return false; }

    @Override
    public void method_6007() {
        super.method_6007();
        if (!aiDisabled) method_5958();
    }

    @Override
    public void method_5773() {
        MinecraftServer server = method_5682();
        // Peaceful removal runs in tick here; Minecraft does it in its despawn check.
        if (server != null && server.getDifficulty() == class_1267.field_5801 && method_23734()) {
            method_31472();
            return;
        }
        super.method_5773();
    }
}
