/*
 * Bad or out-of-range tokens throw unchecked exceptions, not Brigadier's CommandSyntaxException.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

// Stand-in for Brigadier's IntegerArgumentType.
public class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min, int max) {
        return token -> {
            int value = Integer.parseInt(token);
            if (value < min || value > max) throw new IllegalArgumentException(value + " is not in " + min + ".." + max);
            return value;
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }
}
