// Stand-in for Minecraft 1.21.1's class_3225 (Yarn: ServerPlayerInteractionManager): game mode and block use.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3225 {
    private final class_3222 player;
    private class_1934 gameMode = class_1934.field_9215;

    public class_3225(class_3222 player) { this.player = player; }

    public class_1934 method_14257() { return gameMode; }

    public boolean method_30118(class_1934 mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        player.method_31549().field_7480 = mode == class_1934.field_9220 || mode == class_1934.field_9219;
        return true;
    }

    // Fabric's UseBlockCallback runs first (woven into this method in the real game); then a held block item is placed
    // against the clicked face, or into the clicked block when that block is replaceable.
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        if (gameMode == class_1934.field_9219) return class_1269.field_5811;
        class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (result != class_1269.field_5811) return result;
        if (stack.method_7960() || stack.item().block == null) return class_1269.field_5811;
        class_2338 target = world.method_8320(hit.method_17777()).method_45474() ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
        if (!world.method_8320(target).method_45474() || !world.method_8652(target, stack.item().block.method_9564(), 3)) return class_1269.field_5814;
        if (gameMode != class_1934.field_9220) stack.method_7934(1);
        return class_1269.field_5812;
    }
}
