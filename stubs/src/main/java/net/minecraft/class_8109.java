// Stand-in for Minecraft 1.21.1's class_8109 (Yarn: DamageSources): sources named by their vanilla damage type ids.
package net.minecraft;

/**
 * Each call here builds a new source, unlike vanilla, which returns one cached source per type.
 */
public class class_8109 {
    public class_1282 method_48813() { return new class_1282("onFire"); }
    public class_1282 method_48817() { return new class_1282("lava"); }
    public class_1282 method_48822() { return new class_1282("inWall"); }
    public class_1282 method_48824() { return new class_1282("drown"); }
    public class_1282 method_48825() { return new class_1282("starve"); }
    public class_1282 method_48827() { return new class_1282("fall"); }
    public class_1282 method_48829() { return new class_1282("outOfWorld"); }
    public class_1282 method_48831() { return new class_1282("magic"); }
    public class_1282 method_51847() { return new class_1282("genericKill"); }
}
