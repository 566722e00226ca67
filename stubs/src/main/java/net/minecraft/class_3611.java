// Stand-in for Minecraft 1.21.1's class_3611 (Yarn: Fluid): a fluid with its one state and its tags (no flow here).
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public abstract class class_3611 {
    final Set<class_6862<class_3611>> tags = new HashSet<>();
    private final class_3610 defaultState = new class_3610(this);

    public class_3610 method_15785() { return defaultState; }
}
