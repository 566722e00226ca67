// Stand-in for Minecraft 1.21.1's class_2839 (Yarn: ProtoChunk): a chunk being generated off the world, with its
// status, entity NBT and ticks kept as lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2839 extends class_2791 {
    private volatile class_2806 status = class_2806.field_12798;
    private final List<class_2487> entities = new ArrayList<>();
    private final class_4296<class_2248> blockTicks = new class_4296<>();
    private final class_4296<class_3611> fluidTicks = new class_4296<>();

    public class_2839(class_1923 pos, class_2843 upgradeData, class_5539 world, class_2378<class_1959> biomeRegistry, class_6749 blendingData) {
        super(pos, world, biomeRegistry);
    }

    public class_2806 method_12009() { return status; }
    public void method_12308(class_2806 status) { this.status = status; }
    public List<class_2487> method_12295() { return entities; }
    @Override public class_6763<class_2248> method_12013() { return blockTicks; }
    public class_6763<class_3611> method_12014() { return fluidTicks; }

    @Override
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        return setState(pos, state, status.method_12160());
    }
}
