// Stand-in for Minecraft 1.21.1's class_3481 (Yarn: BlockTags): the block tags the mod checks.
package net.minecraft;

public class class_3481 {
    public static final class_6862<class_2248> field_15475 = of("logs");
    public static final class_6862<class_2248> field_15503 = of("leaves");

    private static class_6862<class_2248> of(String id) {
        return new class_6862<>(class_5321.method_29180(class_2960.method_60656("block")), class_2960.method_60656(id));
    }
}
