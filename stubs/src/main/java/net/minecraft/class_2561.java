// Stand-in for Minecraft 1.21.1's class_2561 (Yarn: Text): chat text, read back as a plain string.
package net.minecraft;

public interface class_2561 extends com.mojang.brigadier.Message {
    @Override
    String getString();

    static class_5250 method_43470(String string) { return new class_5250(string); }

    static class_5250 method_43473() { return new class_5250(""); }
}
