// Stand-in for Minecraft 1.21.1's class_2680 (Yarn: BlockState): canonical, compared by identity.
package net.minecraft;

import java.util.List;

public class class_2680 extends class_4970.class_4971 {
    class_2680(class_2248 block, class_2769<?> property, Comparable<?> value, List<class_2680> states) {
        super(block, property, value, states);
    }
}
