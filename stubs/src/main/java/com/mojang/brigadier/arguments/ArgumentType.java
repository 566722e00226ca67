// Stand-in for Mojang's Brigadier ArgumentType (the real one is not served by Maven Central).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads the argument from one word, or from the rest of the line when greedy. */
    T parse(String text) throws CommandSyntaxException;

    default boolean greedy() {
        return false;
    }
}
