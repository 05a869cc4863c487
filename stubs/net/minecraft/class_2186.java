package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

// Stand-in for Minecraft's EntityArgumentType: a player given by name.
public class class_2186 {
    public static ArgumentType<String> method_9305() {
        return StringArgumentType.word();
    }

    /**
     * Only names work here, not selectors; unknown players throw IllegalArgumentException.
     */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) {
        class_3222 player = context.getSource().method_9211().players.get(StringArgumentType.getString(context, name));
        if (player == null) throw new IllegalArgumentException("No player was found");
        return player;
    }
}
