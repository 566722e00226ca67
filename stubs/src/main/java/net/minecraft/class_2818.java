// Stand-in for Minecraft 1.21.1's class_2818 (Yarn: WorldChunk): a loaded chunk of a world, with due-tick queues.
package net.minecraft;

public class class_2818 extends class_2791 {
    private final class_1937 world;
    final class_6755<class_2248> blockTicks = new class_6755<>();
    final class_6755<class_3611> fluidTicks = new class_6755<>();

    @SuppressWarnings("unchecked")
    public class_2818(class_1937 world, class_1923 pos) {
        super(pos, world, world.method_30349().method_30530(class_7924.field_41236));
        this.world = world;
        for (class_2902.class_2903 type : class_2806.field_12803.method_12160()) heightmaps.put(type, new class_2902(this, type));
    }

    public class_1937 method_12200() { return world; }
    @Override public class_6763<class_2248> method_12013() { return blockTicks; }
    public class_6763<class_3611> method_12014() { return fluidTicks; }

    /** Returns the previous state, or null when nothing changed; a block entity provider gets its block entity. */
    @Override
    public class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved) {
        class_2680 old = setState(pos, state, class_2806.field_12803.method_12160());
        if (old == state) return null;
        if (state.method_26204() instanceof class_2343 provider && !blockEntities.containsKey(pos)) {
            class_2586 blockEntity = provider.method_10123(pos.method_10062(), state);
            if (blockEntity != null) method_12216(blockEntity);
        }
        return old;
    }

    public void method_12216(class_2586 blockEntity) { blockEntities.put(blockEntity.pos, blockEntity); }
}
