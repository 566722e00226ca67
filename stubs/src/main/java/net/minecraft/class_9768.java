// Stand-in for Minecraft 1.21.1's class_9768 (Yarn: ChunkGenerationSteps): the step that brings a chunk to a status.
package net.minecraft;

public class class_9768 {
    public static final class_9768 field_51900 = new class_9768();

    public class_9770 method_60518(class_2806 status) { return new class_9770(status); }
}
