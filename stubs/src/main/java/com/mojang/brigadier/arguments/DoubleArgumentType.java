// Stand-in for Mojang's Brigadier DoubleArgumentType (the real one is not served by Maven Central).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    /** Digits, '.' and '-' only, as Brigadier reads a number (no exponent, NaN or Infinity). */
    @Override
    public Double parse(String text) throws CommandSyntaxException {
        double value;
        try {
            if (!text.matches("[0-9.-]+")) throw new NumberFormatException();
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Unlike Brigadier, which reads from a StringReader and reports the cursor, this stub
            // parses one string, and its errors carry no position (cursor -1).
            throw new CommandSyntaxException(text.isEmpty() ? "Expected double" : "Invalid double '" + text + "'");
        }
        if (value < minimum) throw new CommandSyntaxException("Double must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw new CommandSyntaxException("Double must not be more than " + maximum + ", found " + value);
        return value;
    }
}
