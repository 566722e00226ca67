// Stand-in for Fabric API's WorldRenderContext (the real one is not served by Maven Central).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9779;
import org.joml.Matrix4f;

public interface WorldRenderContext {
    class_4184 camera();

    class_4597 consumers();

    class_4587 matrixStack();

    Matrix4f projectionMatrix();

    class_9779 tickCounter();
}
