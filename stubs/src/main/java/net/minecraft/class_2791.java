// Stand-in for Minecraft 1.21.1's class_2791 (Yarn: Chunk): a chunk column's sections, heightmaps and block entities.
package net.minecraft;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class class_2791 implements class_1922 {
    private final class_1923 pos;
    final int bottomY, height;
    final class_2826[] sections;
    final Map<class_2902.class_2903, class_2902> heightmaps = new EnumMap<>(class_2902.class_2903.class);
    final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private boolean lightOn;

    protected class_2791(class_1923 pos, class_5539 world, class_2378<class_1959> biomeRegistry) {
        this.pos = pos;
        bottomY = world.method_31607();
        height = world.method_31605();
        sections = new class_2826[method_32890()];
        for (int i = 0; i < sections.length; i++) sections[i] = new class_2826(biomeRegistry);
    }

    public class_1923 method_12004() { return pos; }
    public class_2826[] method_12006() { return sections; }
    public class_2826 method_38259(int index) { return sections[index]; }
    public abstract class_6763<class_2248> method_12013();

    @Override public int method_31605() { return height; }
    @Override public int method_31607() { return bottomY; }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        int i = method_31602(pos.y);
        if (i < 0 || i >= sections.length) return class_2246.field_10124.method_9564();
        return sections[i].method_12254(pos.x & 15, pos.y & 15, pos.z & 15);
    }

    @Override
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** Sets the state, keeps the heightmaps of the given kinds; returns the previous state. */
    class_2680 setState(class_2338 pos, class_2680 state, Set<class_2902.class_2903> tracked) {
        int i = method_31602(pos.y);
        if (i < 0 || i >= sections.length) return class_2246.field_10124.method_9564();
        class_2680 old = sections[i].method_12256(pos.x & 15, pos.y & 15, pos.z & 15, state, false);
        if (old == state) return old;
        for (class_2902.class_2903 type : tracked) method_12032(type).trackUpdate(pos.x & 15, pos.y, pos.z & 15, state);
        if (old.method_26204() != state.method_26204()) blockEntities.remove(pos);
        return old;
    }

    public abstract class_2680 method_12010(class_2338 pos, class_2680 state, boolean moved);

    /** Fills the biome entries from the supplier, at quart (4-block) coordinates. */
    public void method_38257(class_6780 supplier, class_6544.class_6552 sampler) {
        for (int s = 0; s < sections.length; s++) {
            int qy = (method_31607() >> 2) + s * 4;
            for (int y = 0; y < 4; y++) for (int z = 0; z < 4; z++) for (int x = 0; x < 4; x++) {
                sections[s].biomes[y << 4 | z << 2 | x] = supplier.method_38109((pos.method_8326() >> 2) + x, qy + y,
                        (pos.method_8328() >> 2) + z, sampler);
            }
        }
    }

    public class_2902 method_12032(class_2902.class_2903 type) {
        if (!heightmaps.containsKey(type)) class_2902.method_16684(this, EnumSet.of(type));
        return heightmaps.get(type);
    }

    public void method_12037(class_2902.class_2903 type, long[] data) {
        heightmaps.computeIfAbsent(type, t -> new class_2902(this, t)).setTo(data);
    }

    public Set<class_2338> method_12021() { return new HashSet<>(blockEntities.keySet()); }
    public void method_12041(class_2338 pos) { blockEntities.remove(pos); }

    /** The block entity as "DUMMY" NBT at its position: stand-in block entities hold nothing. */
    public class_2487 method_20598(class_2338 pos, class_7225.class_7874 registries) {
        if (!blockEntities.containsKey(pos)) return null;
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", "DUMMY");
        nbt.method_10569("x", pos.x);
        nbt.method_10569("y", pos.y);
        nbt.method_10569("z", pos.z);
        return nbt;
    }

    /**
     * Ignores the flag, where the game records that the chunk must be saved.
     */
    public void method_12008(boolean needsSaving) { }
    public void method_12020(boolean lightOn) { this.lightOn = lightOn; }
    public boolean method_12038() { return lightOn; }
    /** Sky-light surface cache: lighting is not computed in the stand-in. */
    public void method_51522() { }
}
