// Stand-in for Minecraft 1.21.1's class_776 (Yarn: BlockRenderManager): block models have no quads and nothing is drawn.
package net.minecraft;

import java.util.List;

public class class_776 {
    private static final class_1087 EMPTY = (state, face, random) -> List.of();

    public class_1087 method_3349(class_2680 state) { return EMPTY; }

    public void method_3353(class_2680 state, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) { }
}
