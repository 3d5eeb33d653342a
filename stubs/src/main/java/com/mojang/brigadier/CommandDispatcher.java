// Stand-in, not Brigadier: holds the command tree, and parses and runs a typed command word by word.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing here, unlike Brigadier, whose register builds the node, merges it into the
     * root and returns it.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> arguments = new HashMap<>();
        // Whitespace splitting here means quoted arguments cannot hold spaces, unlike Brigadier.
        for (String word : input.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> matched = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                if (!candidate.getRequirement().test(source)) {
                    continue;
                }
                try {
                    if (candidate.accept(word, arguments)) {
                        matched = candidate;
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (matched == null) {
                throw error != null ? error : unknown(input);
            }
            node = matched;
            candidates = matched.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw unknown(input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
