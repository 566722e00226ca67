// Stand-in for Minecraft 1.21.1's class_5138 (Yarn: StructureAccessor): the stand-in places no structures.
package net.minecraft;

public class class_5138 {
    public class_5138 method_29951(class_3233 region) { return this; }
}
