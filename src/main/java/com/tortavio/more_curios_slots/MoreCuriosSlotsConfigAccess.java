package com.tortavio.more_curios_slots;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The config, loaded once from more_curios_slots.json in the config dir.
 */
public final class MoreCuriosSlotsConfigAccess {
    public static final MoreCuriosSlotsConfig CONFIG = MoreCuriosSlotsConfig.load(
            FabricLoader.getInstance().getConfigDir().resolve(MoreCuriosSlotsFabric.MOD_ID + ".json"));

    private MoreCuriosSlotsConfigAccess() {
    }
}
