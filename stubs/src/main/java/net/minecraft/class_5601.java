// Stand-in for Minecraft 1.21.1's class_5601 (Yarn: EntityModelLayer): a model layer; models are empty here.
package net.minecraft;

/**
 * Holds no id or name, unlike Minecraft's, which has both.
 */
public record class_5601() {
}
