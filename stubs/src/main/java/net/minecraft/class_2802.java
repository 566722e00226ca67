// Stand-in for Minecraft 1.21.1's class_2802 (Yarn: ChunkManager).
package net.minecraft;

public abstract class class_2802 {
    public abstract class_2791 method_12121(int x, int z, class_2806 status, boolean create);

    public boolean method_12123(int x, int z) { return method_12121(x, z, class_2806.field_12803, false) != null; }
}
