// Stand-in for Mojang's Brigadier Suggestions (the real one is not served by Maven Central).
package com.mojang.brigadier.suggestion;

/**
 * Holds nothing, unlike Brigadier's, which holds the suggested texts and the range they replace.
 */
public class Suggestions {
}
