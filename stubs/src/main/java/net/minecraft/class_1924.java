// Stand-in for Minecraft 1.21.1's class_1924 (Yarn: EntityView).
package net.minecraft;

import java.util.List;

public interface class_1924 {
    List<? extends class_1657> method_18456();
}
