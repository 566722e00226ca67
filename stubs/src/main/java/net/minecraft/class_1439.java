// Stand-in for Minecraft 1.21.1's class_1439 (Yarn: IronGolemEntity): entity statuses are not delivered here, so its arm never swings.
package net.minecraft;

public class class_1439 extends class_1314 {
    public class_1439(class_1299<? extends class_1439> type, class_1937 world) { super(type, world); }

    public int method_6501() { return 0; }
}
