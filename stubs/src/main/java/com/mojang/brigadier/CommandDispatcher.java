// Stand-in for Mojang's Brigadier CommandDispatcher (the real one is not served by Maven Central).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

/** Parses a typed line word by word down the registered tree and runs the command it reaches. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing in this stub, while Brigadier's register returns the built literal node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        return parse(root, input, 0, source, arguments).run(new CommandContext<>(source, arguments));
    }

    /** A literal child that matches the word is taken; otherwise each argument child is tried in order. */
    private Command<S> parse(ArgumentBuilder<S, ?> node, String input, int start, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (start >= input.length()) {
            if (node.getCommand() == null) throw new CommandSyntaxException(UNKNOWN, input, input.length());
            return node.getCommand();
        }
        int end = input.indexOf(' ', start);
        if (end < 0) end = input.length();
        String word = input.substring(start, end);
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word) && child.getRequirement().test(source))
                return parse(child, input, Math.min(end + 1, input.length()), source, arguments);
        }
        CommandSyntaxException failure = null;
        // Brigadier parses every relevant child and keeps the best-ranked result; in this stub,
        // the first argument child whose whole remaining parse succeeds wins, and redirects, forks
        // and suggestions are not handled.
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!(child instanceof RequiredArgumentBuilder<?, ?> argument) || !child.getRequirement().test(source)) continue;
            int stop = argument.getType().greedy() ? input.length() : end;
            try {
                arguments.put(argument.getName(), argument.getType().parse(input.substring(start, stop)));
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = new CommandSyntaxException(e.getMessage(), input, start);
                continue;
            }
            try {
                return parse(child, input, Math.min(stop + 1, input.length()), source, arguments);
            } catch (CommandSyntaxException e) {
                arguments.remove(argument.getName());
                if (failure == null) failure = e;
            }
        }
        if (failure != null) throw failure;
        throw new CommandSyntaxException(node == root ? UNKNOWN : "Incorrect argument for command", input, start);
    }
}
