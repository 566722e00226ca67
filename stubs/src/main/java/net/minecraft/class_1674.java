// Stand-in for Minecraft 1.21.1's class_1674 (Yarn: FireballEntity): removed when it hits something.
package net.minecraft;

public class class_1674 extends class_1668 {
    public class_1674(class_1299<? extends class_1674> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_7488(class_239 hit) {
        super.method_7488(hit);
        // No explosion happens, unlike Minecraft, where a fireball also explodes when it hits.
        method_31472();
    }
}
