// Stand-in for Minecraft 1.21.1's class_5539 (Yarn: HeightLimitView): a bottom Y and a height, in 16-block sections.
package net.minecraft;

public interface class_5539 {
    int method_31605();
    int method_31607();

    default int method_31600() { return method_31607() + method_31605(); }
    default int method_31602(int y) { return (y >> 4) - (method_31607() >> 4); }
    default int method_32890() { return ((method_31600() - 1) >> 4) + 1 - (method_31607() >> 4); }
}
