// Stand-in for Minecraft 1.21.1's class_1799 (Yarn: ItemStack): item, count, data components and enchantment levels.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();
    private final Map<Object, Integer> enchantments = new HashMap<>();

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    class_1792 item() { return item; }

    int maxCount() { return item == null ? 0 : item.maxCount; }

    public boolean method_7960() { return item == null || count <= 0; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7934(int amount) { count -= amount; }

    public boolean method_31574(class_1792 other) { return !method_7960() && item == other; }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public static boolean method_31577(class_1799 left, class_1799 right) {
        if (left.method_7960() || right.method_7960()) return left.method_7960() && right.method_7960();
        return left.item == right.item && left.components.equals(right.components) && left.enchantments.equals(right.enchantments);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) { return (T) components.get(type); }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        if (custom != null) return custom;
        // The name is built from the registry path through class_1299.displayName, not from a
        // translated item name as in Minecraft.
        return class_2561.method_43470(method_7960() ? "Air" : class_1299.displayName(class_7923.field_41178.method_10221(item).method_12832()));
    }

    // Enchantments are kept by registry key, so entries looked up again later still match.
    static Object enchantmentKey(class_6880<class_1887> enchantment) { return enchantment.method_40230().map(key -> (Object) key).orElse(enchantment); }

    int enchantmentLevel(Object key) { return enchantments.getOrDefault(key, 0); }

    public void method_7978(class_6880<class_1887> enchantment, int level) { enchantments.merge(enchantmentKey(enchantment), level, Math::max); }
}
