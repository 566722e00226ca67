// Stand-in for Minecraft 1.21.1's class_5281 (Yarn: StructureWorldAccess): the world a generation step writes into.
package net.minecraft;

public interface class_5281 {
    class_2791 method_8402(int x, int z, class_2806 status, boolean create);

    long method_8412();
}
