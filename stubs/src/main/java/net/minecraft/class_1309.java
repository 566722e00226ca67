// Stand-in for Minecraft 1.21.1's class_1309 (Yarn: LivingEntity): health, effects, attributes, hand swing; only players hold equipment.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    public int field_6210;
    public float field_6220;
    public float field_6241;
    public float field_6251;
    public float field_6259;
    public int field_6265;
    public float field_6283;

    private float health = 20f;
    private int swingTicks = -1;
    private final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    @Override
    protected void method_5749(class_2487 nbt) { if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health")); }

    public float method_6032() { return health; }

    /**
     * Health is clamped to 0..20 here, while Minecraft clamps it to the entity's max health
     * attribute.
     */
    public void method_6033(float value) { health = Math.clamp(value, 0f, 20f); }

    @Override
    public boolean method_5805() { return super.method_5805() && health > 0; }

    public boolean method_5643(class_1282 source, float amount) {
        if (invulnerableTo(source) || health <= 0) return false;
        // The full amount is taken off here, whereas Minecraft first applies armor, effects and
        // the hurt cooldown.
        method_6033(health - amount);
        return true;
    }

    @Override
    public boolean method_5810() { return method_5805() && !method_7325(); }

    public void method_5636(float bodyYaw) { field_6283 = bodyYaw; }

    public void method_5847(float headYaw) { field_6241 = headYaw; }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, key -> new class_1324(key.comp_349()));
    }

    @Override
    float scale() {
        class_1324 instance = attributes.get(class_5134.field_47760);
        return instance == null ? 1f : (float) Math.clamp(instance.baseValue, 0.0625, 16.0);
    }

    public float method_55693() { return scale(); }

    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }

    public boolean method_6092(class_1293 effect) {
        // A new effect simply replaces any effect of the same type, whereas Minecraft upgrades or
        // keeps the existing one.
        effects.put(effect.effect, effect);
        return true;
    }

    public class_1799 method_6118(class_1304 slot) { return class_1799.field_8037; }

    public class_1799 method_5998(class_1268 hand) { return method_6118(class_1304.field_6173); }

    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }

    public void method_6104(class_1268 hand) { swingTicks = 0; }

    @Override
    public void method_5773() {
        super.method_5773();
        effects.values().removeIf(effect -> --effect.duration <= 0);
        field_6220 = field_6283;
        field_6259 = field_6241;
        if (swingTicks >= 0 && ++swingTicks >= 6) swingTicks = -1;
        field_6251 = swingTicks < 0 ? 0 : swingTicks / 6f;
        method_6007();
    }

    public void method_6007() {
        if (field_6210 > 0) field_6210--;
        if (field_6265 > 0) field_6265--;
    }
}
