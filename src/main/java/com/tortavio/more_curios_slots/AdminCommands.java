/*
 * Registers an operator-only /morecuriosslots command and handles its three forms: set a personal
 * limit of 0 to 99 for one player and slot, clear one such limit, or clear all of a player's
 * limits. Each handler resolves the named online player and edits the PersonalSlotLimits obtained
 * from the command source's server, keyed by the player's UUID. The two slot-specific forms first
 * check the slot name against MoreCuriosSlotsFabric.ACCESSORY_SLOTS. getEffectiveMax is the read
 * side used outside the commands. Every handler ends in feedback, which returns 1, or error, which
 * returns 0, and both build a translatable message under the mod's command key prefix.
 */
package com.tortavio.more_curios_slots;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * /morecuriosslots limit|reset: per-player slot limits for operators, kept in PersonalSlotLimits.
 */
public final class AdminCommands {
    public static void register() {
        // The limit form runs only when player, slot word and an integer in 0..99 are all given.
        // The reset form runs resetAll with just a player and reset when a slot follows. requires
        // on the root node applies to both branches, so a source below permission level 2 cannot
        // reach either one.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("morecuriosslots")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("limit")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .then(class_2170.method_9244("slot", StringArgumentType.word())
                                                .then(class_2170.method_9244("limit", IntegerArgumentType.integer(0, 99))
                                                        .executes(AdminCommands::setLimit)))))
                        .then(class_2170.method_9247("reset")
                                .then(class_2170.method_9244("player", class_2186.method_9305())
                                        .executes(AdminCommands::resetAll)
                                        .then(class_2170.method_9244("slot", StringArgumentType.word())
                                                .executes(AdminCommands::reset))))));
    }

    /**
     * The player's personal limit for the slot when one is set, else the config limit.
     */
    public static int getEffectiveMax(class_3222 player, String slot) {
        // Only null falls back to the config. A personal value of 0 is returned as 0 and overrides
        // a config limit of 3.
        Integer personal = PersonalSlotLimits.get(player, slot);
        return personal != null ? personal : MoreCuriosSlotsFabric.getSlotLimit(slot);
    }

    private static int setLimit(CommandContext<class_2168> context) {
        class_3222 player = class_2186.method_9315(context, "player");
        String slot = StringArgumentType.getString(context, "slot");
        int limit = IntegerArgumentType.getInteger(context, "limit");
        // The name must match exactly, so "rings" is refused with unknown_slot and nothing is
        // stored.
        if (!isAccessorySlot(slot)) return error(context, "unknown_slot", slot);
        // No clamping is needed here because the argument type has already rejected values outside
        // 0..99.
        limits(context).set(player.method_5667(), slot, limit);
        return feedback(context, "limit_set", player.method_5477(), slot, limit);
    }

    private static int reset(CommandContext<class_2168> context) {
        class_3222 player = class_2186.method_9315(context, "player");
        String slot = StringArgumentType.getString(context, "slot");
        if (!isAccessorySlot(slot)) return error(context, "unknown_slot", slot);
        // False means the player had no personal limit for this slot. The error names only the
        // player, not the slot.
        if (!limits(context).reset(player.method_5667(), slot)) {
            return error(context, "nothing_to_reset", player.method_5477());
        }
        return feedback(context, "reset", player.method_5477(), slot);
    }

    /**
     * There is no slot check on this path; false from resetAll means the player had no personal
     * limits at all.
     */
    private static int resetAll(CommandContext<class_2168> context) {
        class_3222 player = class_2186.method_9315(context, "player");
        if (!limits(context).resetAll(player.method_5667())) {
            return error(context, "nothing_to_reset", player.method_5477());
        }
        return feedback(context, "reset_all", player.method_5477());
    }

    private static boolean isAccessorySlot(String slot) {
        // The match is exact and case-sensitive, and each call scans the whole array.
        return Arrays.asList(MoreCuriosSlotsFabric.ACCESSORY_SLOTS).contains(slot);
    }

    private static PersonalSlotLimits limits(CommandContext<class_2168> context) {
        return PersonalSlotLimits.get(context.getSource().method_9211());
    }

    private static int feedback(CommandContext<class_2168> context, String key, Object... args) {
        // The message is built through a Supplier, and the true flag asks for it to be broadcast
        // to operators. Returning 1 reports one successful execution.
        context.getSource().method_9226(() -> message(key, args), true);
        return 1;
    }

    private static int error(CommandContext<class_2168> context, String key, Object... args) {
        // Errors are sent only to the command source; returning 0 marks the command as having
        // changed nothing.
        context.getSource().method_9213(message(key, args));
        return 0;
    }

    private static class_2561 message(String key, Object... args) {
        // For example, key limit_set with args [Eve, ring, 1] becomes
        // message.more_curios_slots.command.limit_set with those three arguments.
        return class_2561.method_43469("message." + MoreCuriosSlotsFabric.MOD_ID + ".command." + key, args);
    }
}
