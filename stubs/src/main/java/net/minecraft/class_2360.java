// Stand-in for Minecraft 1.21.1's class_2360 (Yarn: FrostedIceBlock): ice that ages 0..3 on scheduled ticks, then
// melts into water.
package net.minecraft;

public class class_2360 extends class_2248 {
    public static final class_2758 field_11097 = class_2758.method_11867("age", 0, 3);

    public class_2360(class_4970.class_2251 settings) {
        super(settings, field_11097);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        if ((random.method_43048(3) == 0 || canMelt(world, pos)) && increaseAge(state, world, pos)) {
            for (class_2350 direction : class_2350.values()) {
                class_2338 next = pos.method_10093(direction);
                class_2680 neighbor = world.method_8320(next);
                if (neighbor.method_27852(this) && !increaseAge(neighbor, world, next))
                    world.method_39279(next, this, 20 + random.method_43048(21));
            }
        } else {
            world.method_39279(pos, this, 20 + random.method_43048(21));
        }
    }

    /** Fewer than four frosted ice neighbours. */
    private boolean canMelt(class_3218 world, class_2338 pos) {
        int count = 0;
        for (class_2350 direction : class_2350.values())
            if (world.method_8320(pos.method_10093(direction)).method_27852(this) && ++count >= 4) return false;
        return true;
    }

    /** Ages the ice by one; at age 3 it melts instead and true is returned. */
    private boolean increaseAge(class_2680 state, class_3218 world, class_2338 pos) {
        int age = state.method_11654(field_11097);
        if (age < 3) {
            world.method_8652(pos, state.method_11657(field_11097, age + 1), 2);
            return false;
        }
        world.method_8652(pos, class_2246.field_10382.method_9564(), 3);
        return true;
    }
}
