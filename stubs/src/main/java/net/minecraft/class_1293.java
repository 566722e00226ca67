// Stand-in for Minecraft 1.21.1's class_1293 (Yarn: StatusEffectInstance): effect and remaining ticks.
package net.minecraft;

public class class_1293 {
    final class_6880<class_1291> effect;
    int duration;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
    }
}
