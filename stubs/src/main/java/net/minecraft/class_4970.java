// Stand-in for Minecraft 1.21.1's class_4970 (Yarn: AbstractBlock): block behaviour, settings and block states.
package net.minecraft;

import java.util.List;

/**
 * Block settings keep only collision, solidity, air, replaceability and a spawn check; the others
 * the game records are dropped.
 */
public abstract class class_4970 {
    final class_2251 settings;

    protected class_4970(class_2251 settings) {
        this.settings = settings;
    }

    protected boolean method_9522(class_2680 state, class_2680 adjacent, class_2350 side) { return false; }

    /**
     * Any collidable block gives a full cube, where the game uses the state's outline shape.
     */
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return settings.collidable ? class_259.method_1077() : class_259.method_1073();
    }

    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) { }

    protected class_3610 method_9545(class_2680 state) { return class_3612.field_15906.method_15785(); }

    public static class class_2251 {
        boolean collidable = true, solid = true, air, replaceable;
        /**
         * This default spawn check needs only a non-empty collision shape; the game's wants a
         * solid full top face and light below 14.
         */
        class_4972<class_1299<?>> allowsSpawning = (state, world, pos, type) -> !state.method_26220(world, pos).method_1110();

        public static class_4970.class_2251 method_9637() { return new class_2251(); }

        /**
         * Hardness and resistance are ignored, unlike the game, which stores them.
         */
        public class_4970.class_2251 method_9629(float hardness, float resistance) {
            return this;
        }

        public class_4970.class_2251 method_26235(class_4970.class_4972<class_1299<?>> predicate) {
            allowsSpawning = predicate;
            return this;
        }

        public class_4970.class_2251 method_51369() {
            solid = true;
            return this;
        }

        class_2251 noCollision() {
            collidable = false;
            solid = false;
            return this;
        }

        // Looks, sounds, drops and suffocation have no effect in the stand-in.
        public class_4970.class_2251 method_9626(class_2498 sounds) { return this; }
        public class_4970.class_2251 method_22488() { return this; }
        public class_4970.class_2251 method_26243(class_4970.class_4973 predicate) { return this; }
        public class_4970.class_2251 method_26245(class_4970.class_4973 predicate) { return this; }
        public class_4970.class_2251 method_31710(class_3620 color) { return this; }
        public class_4970.class_2251 method_42327() { return this; }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        final int rawId;
        private final boolean air;

        protected class_4971(class_2248 block, class_2769<?> property, Comparable<?> value, List<class_2680> states) {
            super(block, property, value, states);
            air = block.settings.air;
            rawId = class_2248.register((class_2680) this);
        }

        public class_2248 method_26204() { return field_24739; }
        public boolean method_27852(class_2248 block) { return field_24739 == block; }
        public boolean method_26215() { return air; }
        public boolean method_26164(class_6862<class_2248> tag) { return field_24739.tags.contains(tag); }
        public boolean method_31709() { return field_24739 instanceof class_2343; }
        public boolean method_45474() { return field_24739.settings.replaceable; }
        public class_3610 method_26227() { return field_24739.method_9545((class_2680) this); }

        boolean blocksMovement() { return !air && field_24739.settings.solid; }

        public boolean method_26170(class_1922 world, class_2338 pos, class_1299<?> type) {
            return field_24739.settings.allowsSpawning.test((class_2680) this, world, pos, type);
        }

        public void method_26192(class_3218 world, class_2338 pos, class_5819 random) {
            field_24739.method_9588((class_2680) this, world, pos, random);
        }

        public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) {
            return field_24739.method_9549((class_2680) this, world, pos, context);
        }

        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return method_26194(world, pos, new class_3727(null));
        }
    }

    public interface class_4972<A> {
        boolean test(class_2680 state, class_1922 world, class_2338 pos, A type);
    }

    public interface class_4973 {
        boolean test(class_2680 state, class_1922 world, class_2338 pos);
    }
}
