// Stand-in for Minecraft 1.21.1's class_1007 (Yarn: PlayerEntityRenderer): draws nothing; scales the model matrix as vanilla does.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    protected void method_4217(class_742 player, class_4587 matrices, float tickDelta) {
        matrices.method_22905(0.9375F, 0.9375F, 0.9375F);
    }
}
