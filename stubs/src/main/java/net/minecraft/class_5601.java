// Stand-in for Minecraft 1.21.1's class_5601 (Yarn: EntityModelLayer): a model layer's id and name.
package net.minecraft;

public record class_5601(class_2960 id, String name) {
}
