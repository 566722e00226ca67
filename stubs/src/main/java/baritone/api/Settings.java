// Stand-in for Baritone's Settings (Baritone is an optional mod that no registry serves): the settings the mod reads and writes, with Baritone's defaults.
package baritone.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1792;
import net.minecraft.class_1802;

public final class Settings {
    public final Setting<Boolean> allowBreak = new Setting<>(true);
    public final Setting<Boolean> allowPlace = new Setting<>(true);
    public final Setting<Boolean> allowSprint = new Setting<>(true);
    public final Setting<Boolean> allowParkour = new Setting<>(false);
    public final Setting<Boolean> allowParkourAscend = new Setting<>(true);
    public final Setting<Boolean> allowParkourPlace = new Setting<>(false);
    public final Setting<Boolean> assumeWalkOnWater = new Setting<>(false);
    public final Setting<Boolean> chunkCaching = new Setting<>(true);
    public final Setting<Boolean> renderPath = new Setting<>(true);
    public final Setting<Boolean> renderGoal = new Setting<>(true);
    public final Setting<List<class_1792>> acceptableThrowawayItems = new Setting<>(new ArrayList<>(List.of(class_1802.field_8831)));

    /**
     * This Setting holds only a public value; Baritone's Setting also keeps its default value and
     * can be reset to it.
     */
    public static final class Setting<T> {
        public T value;

        Setting(T value) {
            this.value = value;
        }
    }
}
