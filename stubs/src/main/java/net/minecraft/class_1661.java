// Stand-in for Minecraft 1.21.1's class_1661 (Yarn: PlayerInventory): 36 main slots (0-8 hotbar) then 4 armor slots (feet first).
package net.minecraft;

public class class_1661 implements class_1263 {
    public int field_7545;
    public final class_2371<class_1799> field_7547 = new class_2371<>(36, class_1799.field_8037);
    final class_2371<class_1799> armor = new class_2371<>(4, class_1799.field_8037);

    @Override
    public class_1799 method_5438(int slot) { return slot < 36 ? field_7547.get(slot) : armor.get(slot - 36); }

    public void method_5447(int slot, class_1799 stack) {
        if (slot < 36) field_7547.set(slot, stack);
        else armor.set(slot - 36, stack);
    }

    @Override
    public int method_5439() { return 40; }

    /**
     * Empty here; Minecraft increments a change counter.
     */
    public void method_5431() { }

    class_1799 mainHand() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; }

    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) if (field_7547.get(i).method_7960()) return i;
        return -1;
    }

    public boolean method_7379(class_1799 stack) {
        for (int i = 0; i < method_5439(); i++) {
            class_1799 held = method_5438(i);
            if (!held.method_7960() && class_1799.method_31577(held, stack)) return true;
        }
        return false;
    }

    // Merges into matching stacks, then fills empty main slots; what does not fit is dropped (there are no item entities here).
    public void method_7398(class_1799 stack) {
        // Minecraft tries the selected slot first; here merging starts at slot 0.
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            class_1799 held = field_7547.get(i);
            if (held.method_7960() || !class_1799.method_31577(held, stack)) continue;
            int moved = Math.min(stack.method_7947(), held.maxCount() - held.method_7947());
            held.count += moved;
            stack.method_7934(moved);
        }
        int free = method_7376();
        if (!stack.method_7960() && free >= 0) field_7547.set(free, stack);
    }
}
