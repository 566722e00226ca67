// Stand-in for Minecraft 1.21.1's class_2826 (Yarn: ChunkSection): 16x16x16 block states (kept as raw state ids;
// none while all air) and 4x4x4 biome entries.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_2826 {
    private static final class_5321<class_1959> PLAINS = class_5321.method_29179(class_7924.field_41236, class_2960.method_60655("minecraft", "plains"));
    private final class_2378<class_1959> biomeRegistry;
    char[] blocks;
    @SuppressWarnings("unchecked")
    final class_6880<class_1959>[] biomes = new class_6880[64];

    public class_2826(class_2378<class_1959> biomeRegistry) {
        this.biomeRegistry = biomeRegistry;
        Arrays.fill(biomes, biomeRegistry.method_40290(PLAINS));
    }

    public class_2680 method_12254(int x, int y, int z) {
        return blocks == null ? class_2246.field_10124.method_9564() : class_2248.byRawId[blocks[y << 8 | z << 4 | x]];
    }

    /**
     * The lock flag is ignored, where the game uses it to choose a locked or unlocked write.
     */
    public class_2680 method_12256(int x, int y, int z, class_2680 state, boolean lock) {
        if (blocks == null) {
            if (state.method_26215()) return state;
            blocks = new char[4096];
            Arrays.fill(blocks, (char) class_2246.field_10124.method_9564().rawId);
        }
        int i = y << 8 | z << 4 | x;
        class_2680 old = class_2248.byRawId[blocks[i]];
        blocks[i] = (char) state.rawId;
        return old;
    }

    /** Counts the blocks; a section of air only drops its storage. */
    public void method_12253() {
        if (blocks == null) return;
        for (char id : blocks) if (!class_2248.byRawId[id].method_26215()) return;
        blocks = null;
    }

    public class_6880<class_1959> method_38293(int x, int y, int z) { return biomes[y << 4 | z << 2 | x]; }

    /**
     * Writes its own layout (a flag, 4096 raw ids, a biome name palette and 64 indices), not the
     * game's block count and paletted containers; method_12258 reads the same layout back.
     */
    public void method_12257(class_2540 buf) {
        buf.method_52964(blocks != null);
        if (blocks != null) for (char id : blocks) buf.method_10804(id);
        List<class_6880<class_1959>> palette = new ArrayList<>();
        for (class_6880<class_1959> biome : biomes) if (!palette.contains(biome)) palette.add(biome);
        buf.method_10804(palette.size());
        for (class_6880<class_1959> biome : palette) buf.method_10788(biome.method_40230().orElseThrow().method_29177().toString(), 32767);
        for (class_6880<class_1959> biome : biomes) buf.method_10804(palette.indexOf(biome));
    }

    @SuppressWarnings("unchecked")
    public void method_12258(class_2540 buf) {
        blocks = buf.readBoolean() ? new char[4096] : null;
        if (blocks != null) for (int i = 0; i < 4096; i++) blocks[i] = (char) buf.method_10816();
        class_6880<class_1959>[] palette = new class_6880[buf.method_10816()];
        for (int i = 0; i < palette.length; i++)
            palette[i] = biomeRegistry.method_40290(class_5321.method_29179(class_7924.field_41236, class_2960.method_60654(buf.method_10800(32767))));
        for (int i = 0; i < 64; i++) biomes[i] = palette[buf.method_10816()];
    }
}
