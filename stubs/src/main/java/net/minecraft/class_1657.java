// Stand-in for Minecraft 1.21.1's class_1657 (Yarn: PlayerEntity): profile, inventory, abilities, hunger and experience.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    public int field_7520;

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0f);
    }

    public GameProfile method_7334() { return profile; }

    public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    public class_1661 method_31548() { return inventory; }

    public class_1656 method_31549() { return abilities; }

    public class_1702 method_7344() { return hunger; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (abilities.field_7480 && !source.method_5525().equals("outOfWorld")) return false;
        return super.method_5643(source, amount);
    }

    public void method_5673(class_1304 slot, class_1799 stack) {
        // Every slot other than class_1304.field_6166 writes the selected hotbar stack, unlike
        // Minecraft, which keeps each equipment slot apart.
        if (slot == class_1304.field_6166) inventory.armor.set(0, stack);
        else inventory.field_7547.set(inventory.field_7545, stack);
    }

    @Override
    public class_1799 method_6118(class_1304 slot) { return slot == class_1304.field_6166 ? inventory.armor.get(0) : inventory.mainHand(); }
}
