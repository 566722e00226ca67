// Stand-in for Minecraft 1.21.1's class_3727 (Yarn: EntityShapeContext): the shape context of an entity (or none).
package net.minecraft;

public class class_3727 implements class_3726 {
    private final class_1297 entity;

    class_3727(class_1297 entity) {
        this.entity = entity;
    }

    public class_1297 method_32480() { return entity; }
}
