package com.tortavio.more_curios_slots;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Server settings, read from a JSON file with Gson.
 */
public class MoreCuriosSlotsConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    boolean playUnlockSound = true;
    float unlockSoundVolume = 1.0F;
    boolean enableCosmeticSlots = true;
    boolean keepCosmeticSlotsOnDeath = true;
    public SlotLimits slotLimits = new SlotLimits(3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);

    /**
     * Reads the file, or writes it with the defaults when it is absent.
     */
    public static MoreCuriosSlotsConfig load(Path file) {
        try {
            if (Files.exists(file)) return GSON.fromJson(Files.readString(file), MoreCuriosSlotsConfig.class);
            MoreCuriosSlotsConfig defaults = new MoreCuriosSlotsConfig();
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(defaults));
            return defaults;
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }

    public boolean playUnlockSound() {
        return playUnlockSound;
    }

    public float unlockSoundVolume() {
        return unlockSoundVolume;
    }

    public boolean enableCosmeticSlots() {
        return enableCosmeticSlots;
    }

    public boolean keepCosmeticSlotsOnDeath() {
        return keepCosmeticSlotsOnDeath;
    }

    /**
     * How many extra slots the unlock items may add to each Accessories slot.
     */
    public record SlotLimits(int hat, int shoes, int hand, int charm, int belt, int ring, int cape, int back,
                             int wrist, int necklace, int body, int face, int anklet) {
    }
}
