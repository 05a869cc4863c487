/*
 * Keeps integer caps per player, keyed by player UUID and then by slot name, in an instance
 * obtained from server.method_30002().method_17983() under STORAGE_KEY. TYPE supplies the
 * constructor for a fresh state and fromNbt for one read back. set, reset and resetAll edit the
 * nested map and call method_80, and method_75 writes the map out. A missing cap comes back as
 * null, so callers choose their own fallback.
 */
package com.tortavio.more_curios_slots;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public final class PersonalSlotLimits extends class_18 {
    private static final String STORAGE_KEY = MoreCuriosSlotsFabric.MOD_ID + "_personal_limits";
    private static final class_18.class_8645<PersonalSlotLimits> TYPE = new class_18.class_8645<>(
            PersonalSlotLimits::new,
            PersonalSlotLimits::fromNbt,
            class_4284.field_45077
    );

    /**
     * reset never leaves an inner map empty, and fromNbt skips empty players, so a present key
     * always has at least one slot.
     */
    private final Map<UUID, Map<String, Integer>> limits = new HashMap<>();

    public static PersonalSlotLimits get(MinecraftServer server) {
        return server.method_30002().method_17983().method_17924(TYPE, STORAGE_KEY);
    }

    /**
     * Returns null when the player has no server, as well as when no cap is stored.
     */
    public static Integer get(class_3222 player, String slot) {
        MinecraftServer server = player.method_5682();
        if (server == null) return null;
        return get(server).get(player.method_5667(), slot);
    }

    /**
     * Returns null both for an unknown player and for a slot with no stored cap.
     */
    public Integer get(UUID playerId, String slot) {
        Map<String, Integer> playerLimits = limits.get(playerId);
        return playerLimits == null ? null : playerLimits.get(slot);
    }

    public void set(UUID playerId, String slot, int value) {
        // Creates the player's inner map on first use. The value is stored without a range check;
        // fromNbt clamps values only when loading.
        this.limits.computeIfAbsent(playerId, ignored -> new HashMap<>()).put(slot, value);
        this.method_80();
    }

    public boolean reset(UUID playerId, String slot) {
        Map<String, Integer> playerLimits = limits.get(playerId);
        // Returns false and changes nothing when the player or slot is absent. Dropping an emptied
        // inner map removes the player from the saved "players" data.
        if (playerLimits == null || playerLimits.remove(slot) == null) return false;
        if (playerLimits.isEmpty()) this.limits.remove(playerId);
        this.method_80();
        return true;
    }

    public boolean resetAll(UUID playerId) {
        if (this.limits.remove(playerId) == null) return false;
        this.method_80();
        return true;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        // Layout: a "players" compound with one child per UUID string, each mapping slot names to
        // ints through method_10569.
        class_2487 allPlayers = new class_2487();
        for (Map.Entry<UUID, Map<String, Integer>> playerEntry : this.limits.entrySet()) {
            class_2487 playerLimits = new class_2487();
            playerEntry.getValue().forEach(playerLimits::method_10569);
            allPlayers.method_10566(playerEntry.getKey().toString(), playerLimits);
        }
        nbt.method_10566("players", allPlayers);
        return nbt;
    }

    private static PersonalSlotLimits fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        PersonalSlotLimits state = new PersonalSlotLimits();
        class_2487 allPlayers = nbt.method_10562("players");

        // Keys that UUID.fromString rejects are skipped, so one bad key does not stop the load.
        for (String playerKey : allPlayers.method_10541()) {
            UUID playerId;
            try {
                playerId = UUID.fromString(playerKey);
            } catch (IllegalArgumentException ignored) {
                continue;
            }

            class_2487 playerLimits = allPlayers.method_10562(playerKey);
            Map<String, Integer> values = new HashMap<>();
            for (String slot : playerLimits.method_10541()) {
                // Clamps each value into 0..99, so 150 loads as 99 and -4 as 0.
                values.put(slot, Math.max(0, Math.min(99, playerLimits.method_10550(slot))));
            }
            // Players with no slot entries are left out of the loaded map.
            if (!values.isEmpty()) state.limits.put(playerId, values);
        }

        return state;
    }
}
