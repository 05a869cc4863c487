package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

// Stand-in for Brigadier's Command.
public interface Command<S> {
    int run(CommandContext<S> context);
}
