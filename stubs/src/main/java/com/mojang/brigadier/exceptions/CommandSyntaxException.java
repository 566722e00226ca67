// Stand-in for Mojang's Brigadier CommandSyntaxException (the real one is not served by Maven Central).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then (with a typed line) where in the line it went wrong, as Brigadier shows it. */
    @Override
    public String getMessage() {
        if (input == null) return super.getMessage();
        int at = Math.min(input.length(), cursor);
        return super.getMessage() + " at position " + cursor + ": " + (at > 10 ? "..." : "")
                + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }

    public int getCursor() {
        return cursor;
    }
}
