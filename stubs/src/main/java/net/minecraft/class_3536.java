// Stand-in for Minecraft 1.21.1's class_3536 (Yarn: ProgressListener): only its type is named.
package net.minecraft;

public interface class_3536 {
}
