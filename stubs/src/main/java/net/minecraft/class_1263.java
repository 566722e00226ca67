// Stand-in for Minecraft 1.21.1's class_1263 (Yarn: Inventory).
package net.minecraft;

public interface class_1263 {
    class_1799 method_5438(int slot);

    int method_5439();

    default int method_18861(class_1792 item) {
        int total = 0;
        for (int i = 0; i < method_5439(); i++) if (method_5438(i).method_31574(item)) total += method_5438(i).method_7947();
        return total;
    }
}
