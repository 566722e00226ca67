// Stand-in for Minecraft 1.21.1's class_312 (Yarn: Mouse): the scroll wheel cycles the hotbar slot as in vanilla.
package net.minecraft;

public class class_312 {
    private final class_310 client;

    public class_312(class_310 client) {
        this.client = client;
    }

    public void method_1598(long window, double horizontal, double vertical) {
        if (window != client.method_22683().method_4490() || client.field_1755 != null || client.field_1724 == null || vertical == 0) return;
        class_1661 inventory = client.field_1724.method_31548();
        inventory.field_7545 = Math.floorMod(inventory.field_7545 - (int) Math.signum(vertical), 9);
    }
}
