// Stand-in for Minecraft 1.21.1's class_572 (Yarn: BipedEntityModel): the head and hat parts.
package net.minecraft;

public class class_572<T extends class_1309> {
    public final class_630 field_3398 = new class_630();
    public final class_630 field_3394 = new class_630();

    /**
     * The root is ignored here; Minecraft takes head and hat from its children.
     */
    public class_572(class_630 root) {
    }
}
