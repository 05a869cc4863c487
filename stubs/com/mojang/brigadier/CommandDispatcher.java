/*
 * Unknown input, or an end node with no command, throws IllegalArgumentException here; Brigadier
 * throws CommandSyntaxException.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Brigadier's CommandDispatcher.
public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String token : input.trim().split(" +")) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                if (next != null || !child.requirement.test(source)) continue;
                if (child.type != null) arguments.put(child.name, child.type.parse(token));
                if (child.type != null || child.name.equals(token)) next = child;
            }
            if (next == null) throw new IllegalArgumentException("Unknown or incomplete command at '" + token + "'");
            node = next;
        }
        if (node.command == null) throw new IllegalArgumentException("Unknown or incomplete command");
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
