// Stand-in for Minecraft 1.21.1's class_3417 (Yarn: SoundEvents): the sounds the mod plays; their vanilla ids are
// not in the names reference, so each is named by its field.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14562 = of("field_14562");
    public static final class_3414 field_14603 = of("field_14603");
    public static final class_3414 field_14649 = of("field_14649");
    public static final class_3414 field_14670 = of("field_14670");
    public static final class_3414 field_14709 = of("field_14709");
    public static final class_3414 field_14833 = of("field_14833");
    public static final class_3414 field_14927 = of("field_14927");
    public static final class_3414 field_15130 = of("field_15130");
    public static final class_3414 field_15174 = of("field_15174");
    public static final class_3414 field_15231 = of("field_15231");
    public static final class_3414 field_15233 = of("field_15233");
    public static final class_3414 field_22257 = of("field_22257");
    public static final class_3414 field_22258 = of("field_22258");
    public static final class_3414 field_26980 = of("field_26980");
    public static final class_3414 field_38075 = of("field_38075");
    public static final class_3414 field_38830 = of("field_38830");
    public static final class_3414 field_47198 = of("field_47198");
    public static final class_3414 field_49784 = of("field_49784");
    public static final class_3414 field_49924 = of("field_49924");

    /**
     * Unlike the game's SoundEvents, which registers each event in the sound event registry, this
     * only makes an event and registers nothing.
     */
    private static class_3414 of(String path) { return class_3414.method_47908(class_2960.method_60656(path)); }
}
