// Stand-in for Minecraft 1.21.1's class_5281 (Yarn: StructureWorldAccess).
package net.minecraft;

public interface class_5281 extends class_1936 {
    long method_8412();
}
