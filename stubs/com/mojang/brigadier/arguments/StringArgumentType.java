/*
 * word() here accepts any token without checking its characters.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

// Stand-in for Brigadier's StringArgumentType.
public class StringArgumentType {
    public static ArgumentType<String> word() {
        return token -> token;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
