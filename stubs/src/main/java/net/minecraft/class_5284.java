// Stand-in for Minecraft 1.21.1's class_5284 (Yarn: ChunkGeneratorSettings).
package net.minecraft;

import java.util.List;

public record class_5284(class_5309 comp_474, class_2680 comp_475, class_2680 comp_476, class_6953 comp_477,
        class_6686.class_6708 comp_478, List<class_6544.class_4762> comp_538, int comp_479, boolean comp_480, boolean comp_481, boolean comp_482, boolean comp_483) {
    public static final class_5321<class_5284> field_26355 = class_5321.method_29179(class_7924.field_41243, class_2960.method_60656("overworld"));
    public static final class_5321<class_5284> field_26356 = class_5321.method_29179(class_7924.field_41243, class_2960.method_60656("amplified"));

    /** Stand-in hook: the vanilla overworld or amplified settings that the registry holds. */
    public static class_5284 standIn(boolean amplified) {
        // Noise shape, surface rule and spawn targets carry nothing here, unlike the game's
        // overworld settings.
        return new class_5284(new class_5309(), class_2246.field_10340.method_9564(), class_2246.field_10382.method_9564(),
                amplified ? new class_6953(72, 40, true) : new class_6953(66, 14, false),
                new class_6686.class_6708() { }, List.of(), 63, false, true, true, false);
    }
}
