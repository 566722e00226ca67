// Stand-in for Minecraft 1.21.1's class_898 (Yarn: EntityRenderDispatcher): there is no lighting, every entity is lit fully (light only shows).
package net.minecraft;

public class class_898 {
    public int method_23839(class_1297 entity, float tickDelta) { return 0xF000F0; }
}
