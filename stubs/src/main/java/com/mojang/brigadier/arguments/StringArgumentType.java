// Stand-in for Mojang's Brigadier StringArgumentType (the real one is not served by Maven Central).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public boolean greedy() {
        return greedy;
    }

    /** A word holds only the characters Brigadier allows unquoted; a greedy string takes the rest as typed. */
    @Override
    public String parse(String text) throws CommandSyntaxException {
        if (!greedy && !text.matches("[0-9A-Za-z_.+-]*"))
            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        return text;
    }
}
