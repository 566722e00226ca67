// Stand-in for Minecraft 1.21.1's class_1439 (Yarn: IronGolemEntity): status 4 starts its 10-tick arm swing.
package net.minecraft;

public class class_1439 extends class_1314 {
    private int attackTicksLeft;

    public class_1439(class_1299<? extends class_1439> type, class_1937 world) { super(type, world); }

    public int method_6501() { return attackTicksLeft; }

    @Override
    public void method_5711(byte status) { if (status == 4) attackTicksLeft = 10; }

    @Override
    public void method_6007() {
        super.method_6007();
        if (attackTicksLeft > 0) attackTicksLeft--;
    }
}
