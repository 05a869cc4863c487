/*
 * Sets up a mod that adds consumable items, each of which either adds one more unlock to an
 * Accessories slot type or opens a cosmetic armor slot once, and holds the static helpers those
 * items share. onInitialize fills the shared static fields (UNLOCK_SOUND, CURIOUS_BASE_ITEM,
 * ITEMS, COSMETIC_ITEMS, ITEM_GROUP) through class_2378.method_10230. It also registers one item
 * predicate per cosmetic slot and an OnDropCallback. When a SlotUnlockItem is used, method_7836
 * finds the player's AccessoriesCapability and the container for the item's slot. It then adds a
 * persistent modifier of 1.0 under an id in MOD_ID, calls updateContainers and shrinks the stack,
 * or else plays a blocked sound and sends a red message. Regular unlocks are counted by
 * getUnlockModifierIds and capped by AdminCommands.getEffectiveMax.
 */
package com.tortavio.more_curios_slots;

import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.DropRule;
import io.wispforest.accessories.api.events.OnDropCallback;
import io.wispforest.accessories.api.slot.SlotBasedPredicate;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoreCuriosSlotsFabric implements ModInitializer {
    public static final String MOD_ID = "more_curios_slots";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * One id serves both as the registry key and as the argument to class_3414.method_47908.
     */
    public static final class_2960 UNLOCK_SOUND_ID = class_2960.method_60655(MOD_ID, "unlock");
    /**
     * Stays null until onInitialize runs; playSuccessSound checks for null and skips the sound in
     * that case.
     */
    public static class_3414 UNLOCK_SOUND;

    /**
     * SLOT_ITEMS and ACCESSORY_SLOTS are parallel arrays: index i gives the word in the item path
     * and the Accessories slot that item unlocks. For example, index 8 turns item
     * extra_bracelet_slot into slot wrist. Both arrays must keep the same length and order, since
     * onInitialize reads ACCESSORY_SLOTS[i] with the index of SLOT_ITEMS.
     */
    public static final String[] SLOT_ITEMS = {
            "head", "feet", "hands", "charm", "belt",
            "ring", "cape", "back", "bracelet", "necklace",
            "body", "face", "ankle"
    };

    public static final String[] ACCESSORY_SLOTS = {
            "hat", "shoes", "hand", "charm", "belt",
            "ring", "cape", "back", "wrist", "necklace",
            "body", "face", "anklet"
    };

    /**
     * COSMETIC_EQUIPMENT and COSMETIC_NAMES are also parallel: the name at index i builds both the
     * slot "cosmetic_<name>" and the item path "cosmetic_<name>_slot", paired with the class_1304
     * at the same index. onInitialize, registerCosmeticPredicates and cosmeticSlotFor all rely on
     * this pairing.
     */
    private static final class_1304[] COSMETIC_EQUIPMENT = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
    };
    private static final String[] COSMETIC_NAMES = {"helmet", "chestplate", "leggings", "boots"};

    /**
     * Sized from the name arrays and filled only in onInitialize, so every entry is null before
     * that runs.
     */
    public static final SlotUnlockItem[] ITEMS = new SlotUnlockItem[SLOT_ITEMS.length];
    public static final SlotUnlockItem[] COSMETIC_ITEMS = new SlotUnlockItem[COSMETIC_NAMES.length];
    public static class_1792 CURIOUS_BASE_ITEM;

    public static class_1761 ITEM_GROUP;

    @Override
    public void onInitialize() {
        MoreCuriosSlotsConfigAccess.CONFIG.playUnlockSound();
        AdminCommands.register();
        UNLOCK_SOUND = class_2378.method_10230(
                class_7923.field_41172,
                UNLOCK_SOUND_ID,
                class_3414.method_47908(UNLOCK_SOUND_ID)
        );

        // Must be set before the creative tab is built, because the tab's icon supplier and entry
        // list both read this field.
        CURIOUS_BASE_ITEM = class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655(MOD_ID, "extra_curio_slot"),
                new CraftingIngredientItem(new class_1792.class_1793().method_7889(16))
        );

        // The predicates and the drop rule depend only on the name arrays, not on the item arrays,
        // so they can run before the items exist.
        registerCosmeticPredicates();
        registerCosmeticDeathRule();

        // For example, i=0 registers more_curios_slots:extra_head_slot, which targets slot hat
        // with a null cosmetic slot, so method_7836 takes the regular, counted path.
        for (int i = 0; i < SLOT_ITEMS.length; i++) {
            String itemPath = "extra_" + SLOT_ITEMS[i] + "_slot";
            ITEMS[i] = class_2378.method_10230(
                    class_7923.field_41178,
                    class_2960.method_60655(MOD_ID, itemPath),
                    new SlotUnlockItem(new class_1792.class_1793().method_7889(16), itemPath, ACCESSORY_SLOTS[i], null)
            );
        }

        // For example, i=3 registers cosmetic_boots_slot, which targets slot cosmetic_boots. Its
        // non-null COSMETIC_EQUIPMENT[3] routes use through the one-time cosmetic path.
        for (int i = 0; i < COSMETIC_NAMES.length; i++) {
            String itemPath = "cosmetic_" + COSMETIC_NAMES[i] + "_slot";
            String accessorySlot = "cosmetic_" + COSMETIC_NAMES[i];
            COSMETIC_ITEMS[i] = class_2378.method_10230(
                    class_7923.field_41178,
                    class_2960.method_60655(MOD_ID, itemPath),
                    new SlotUnlockItem(new class_1792.class_1793().method_7889(16), itemPath, accessorySlot, COSMETIC_EQUIPMENT[i])
            );
        }

        // The icon and entries lambdas read the static fields when they run, not when they are
        // built. The tab lists the base item first, then the regular items, then the cosmetic
        // items, each in array order.
        ITEM_GROUP = class_2378.method_10230(
                class_7923.field_44687,
                class_2960.method_60655(MOD_ID, "creative_tab"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup." + MOD_ID + ".creative_tab"))
                        .method_47320(() -> new class_1799(CURIOUS_BASE_ITEM))
                        .method_47317((ctx, entries) -> {
                            entries.method_45421(CURIOUS_BASE_ITEM);
                            for (SlotUnlockItem item : ITEMS)
                                entries.method_45421(item);
                            for (SlotUnlockItem item : COSMETIC_ITEMS)
                                entries.method_45421(item);
                        })
                        .method_47324()
        );
    }


    /**
     * Each cosmetic slot gets a predicate under id MOD_ID:<slot name> that passes only class_1738
     * items whose method_7685 equals the paired class_1304. For example, cosmetic_helmet only
     * accepts items whose method_7685 is COSMETIC_EQUIPMENT[0].
     */
    private static void registerCosmeticPredicates() {
        for (int i = 0; i < COSMETIC_NAMES.length; i++) {
            String slotName = "cosmetic_" + COSMETIC_NAMES[i];
            // Copied into a local because the lambda can only capture effectively final values,
            // and i changes on each pass.
            class_1304 equipmentSlot = COSMETIC_EQUIPMENT[i];
            AccessoriesAPI.registerPredicate(
                    class_2960.method_60655(MOD_ID, slotName),
                    SlotBasedPredicate.ofItem(
                            item -> item instanceof class_1738 armor
                                    && armor.method_7685() == equipmentSlot
                    )
            );
        }
    }


    private static void registerCosmeticDeathRule() {
        // For drops from any slot other than the four cosmetic ones, the incoming rule is returned
        // unchanged. Cosmetic slots get KEEP or DEFAULT from the config read at drop time, so a
        // config change applies to the next drop.
        OnDropCallback.EVENT.register((rule, stack, ref, src) -> {
            if (!isCosmeticSlot(ref.slotName())) return rule;
            return MoreCuriosSlotsConfigAccess.CONFIG.keepCosmeticSlotsOnDeath()
                    ? DropRule.KEEP : DropRule.DEFAULT;
        });
    }

    /**
     * A null slotName gives false, because equals(null) is false for every built name.
     */
    public static boolean isCosmeticSlot(String slotName) {
        for (String name : COSMETIC_NAMES) {
            if (("cosmetic_" + name).equals(slotName)) return true;
        }
        return false;
    }

    /**
     * Requires method_12836 to equal MOD_ID and method_12832 to be cosmetic_<name>_slot. For
     * example, more_curios_slots:cosmetic_boots_slot gives true, while
     * more_curios_slots:extra_head_slot gives false.
     */
    public static boolean isCosmeticUnlockItem(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        if (!MOD_ID.equals(id.method_12836())) return false;
        for (String name : COSMETIC_NAMES) {
            if (("cosmetic_" + name + "_slot").equals(id.method_12832())) return true;
        }
        return false;
    }

    /**
     * Returns null for any class_1304 not in COSMETIC_EQUIPMENT, so callers must handle null.
     */
    public static String cosmeticSlotFor(class_1304 equipmentSlot) {
        for (int i = 0; i < COSMETIC_EQUIPMENT.length; i++) {
            if (COSMETIC_EQUIPMENT[i] == equipmentSlot) {
                return "cosmetic_" + COSMETIC_NAMES[i];
            }
        }
        return null;
    }

    /**
     * Applies the same test as the cosmetic predicates, but to a stack instead of an item.
     */
    public static boolean isMatchingCosmeticArmor(class_1799 stack, class_1304 slot) {
        return stack.method_7909() instanceof class_1738 armor && armor.method_7685() == slot;
    }

    /**
     * Reads the config on every call, so the tooltip shows the current value. Names outside
     * ACCESSORY_SLOTS, including the cosmetic slots, fall to 99, the same upper bound
     * PersonalSlotLimits applies when loading.
     */
    public static int getSlotLimit(String accessorySlot) {
        MoreCuriosSlotsConfig.SlotLimits limits = MoreCuriosSlotsConfigAccess.CONFIG.slotLimits;
        return switch (accessorySlot) {
            case "hat" -> limits.hat();
            case "shoes" -> limits.shoes();
            case "hand" -> limits.hand();
            case "charm" -> limits.charm();
            case "belt" -> limits.belt();
            case "ring" -> limits.ring();
            case "cape" -> limits.cape();
            case "back" -> limits.back();
            case "wrist" -> limits.wrist();
            case "necklace" -> limits.necklace();
            case "body" -> limits.body();
            case "face" -> limits.face();
            case "anklet" -> limits.anklet();
            default -> 99;
        };
    }

    /**
     * Counts matching modifier ids, not their amounts and not the container size.
     */
    public static int countUnlockModifiers(AccessoriesContainer container, String accessorySlot) {
        return getUnlockModifierIds(container, accessorySlot).size();
    }

    /**
     * Keeps ids in MOD_ID whose path starts with slot_, whatever the slot, plus paths of the form
     * <slot>_<digits>; for cape, back_<digits> also counts. For example, for ring, ring_3 counts
     * but ring_unlock does not. For cape, both cape_1 and back_2 count.
     */
    public static List<class_2960> getUnlockModifierIds(AccessoriesContainer container, String accessorySlot) {
        List<class_2960> ids = new ArrayList<>();
        String prefix = accessorySlot + "_";
        for (class_2960 id : container.getModifiers().keySet()) {
            if (!MOD_ID.equals(id.method_12836())) continue;
            String path = id.method_12832();
            if (path.startsWith("slot_")) {
                ids.add(id);
            } else if (isNumberedModifier(path, prefix)
                    || ("cape".equals(accessorySlot) && isNumberedModifier(path, "back_"))) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static boolean isNumberedModifier(String path, String prefix) {
        // The remainder after the prefix must be one or more ASCII digits; a bare prefix such as
        // ring_ fails because + needs at least one.
        return path.startsWith(prefix) && path.substring(prefix.length()).matches("[0-9]+");
    }

    /**
     * Tries <slot>_1, <slot>_2 and so on, and returns the first id the container lacks, so gaps
     * are refilled. With ring_1 and ring_3 present, the result is ring_2. Each returned id matches
     * isNumberedModifier, so later counts include it.
     */
    public static class_2960 nextModifierId(AccessoriesContainer container, String accessorySlot) {
        int index = 1;
        class_2960 id;
        do {
            id = class_2960.method_60655(MOD_ID, accessorySlot + "_" + index++);
        } while (container.getModifiers().containsKey(id));
        return id;
    }

    private static float configuredSoundVolume() {
        // Passes the configured volume to class_3532.method_15363 with bounds 0.0F and 1.0F, and
        // both sound helpers use the result.
        return class_3532.method_15363(MoreCuriosSlotsConfigAccess.CONFIG.unlockSoundVolume(), 0.0F, 1.0F);
    }

    private static void playSuccessSound(class_3222 player) {
        // The null check covers any call made before onInitialize has set UNLOCK_SOUND.
        if (MoreCuriosSlotsConfigAccess.CONFIG.playUnlockSound() && UNLOCK_SOUND != null) {
            player.method_17356(UNLOCK_SOUND, class_3419.field_15248, configuredSoundVolume(), 1.0F);
        }
    }

    private static void playBlockedSound(class_3222 player) {
        if (!MoreCuriosSlotsConfigAccess.CONFIG.playUnlockSound()) return;
        // Uses a fixed sound from class_3417 instead of UNLOCK_SOUND, with 0.6F in place of the
        // 1.0F the success sound passes.
        player.method_17356(class_3417.field_14624.comp_349(), class_3419.field_15248, configuredSoundVolume(), 0.6F);
    }

    private static void sendFeedback(class_3222 player, class_2561 message) {
        player.method_7353(message, true);
    }

    private static void showParticles(class_3222 player) {
        // Does nothing unless the player's world is a class_3218. The spawn call receives
        // method_23318 plus 1.0, a count argument of 8 and the listed offsets.
        if (player.method_37908() instanceof class_3218 world) {
            world.method_14199(
                    class_2398.field_11211,
                    player.method_23317(),
                    player.method_23318() + 1.0,
                    player.method_23321(),
                    8,
                    0.35,
                    0.5,
                    0.35,
                    0.05
            );
        }
    }

    /**
     * Adds nothing beyond a fixed gray tooltip line; it backs CURIOUS_BASE_ITEM and the tab icon.
     */
    private static final class CraftingIngredientItem extends class_1792 {
        private CraftingIngredientItem(class_1792.class_1793 settings) {
            super(settings);
        }

        @Override
        public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
            tooltip.add(class_2561.method_43471("item." + MOD_ID + ".extra_curio_slot.tooltip")
                    .method_27692(class_124.field_1080));
        }
    }

    /**
     * One class serves both kinds of item: a null cosmeticEquipmentSlot means a repeatable, capped
     * slot increase, and a non-null value means a one-time cosmetic unlock.
     */
    public static class SlotUnlockItem extends class_1792 {
        private final String itemPath;
        private final String accessorySlot;
        private final class_1304 cosmeticEquipmentSlot;

        public SlotUnlockItem(class_1792.class_1793 settings, String itemPath, String accessorySlot, class_1304 cosmeticEquipmentSlot) {
            super(settings);
            this.itemPath = itemPath;
            this.accessorySlot = accessorySlot;
            this.cosmeticEquipmentSlot = cosmeticEquipmentSlot;
        }

        @Override
        public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
            // The limit line appears only on regular items and shows getSlotLimit, the config
            // value, not the per-player cap that unlockRegular enforces.
            tooltip.add(class_2561.method_43471(itemTranslationKey() + ".tooltip").method_27692(class_124.field_1080));
            if (cosmeticEquipmentSlot == null) {
                tooltip.add(class_2561.method_43469("tooltip." + MOD_ID + ".limit",
                        MoreCuriosSlotsFabric.getSlotLimit(this.accessorySlot)).method_27692(class_124.field_1063));
            }
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
            class_1799 stack = player.method_5998(hand);
            // While world.field_9236 is true, returns method_22427 without any change; all unlock
            // work below runs only when it is false.
            if (world.field_9236) return class_1271.method_22427(stack);
            // Feedback helpers need a class_3222, so other players just get the fail result with
            // no message.
            if (!(player instanceof class_3222 serverPlayer)) return class_1271.method_22431(stack);

            // Checked before any capability lookup, so a disabled cosmetic item changes nothing
            // and keeps its stack.
            if (cosmeticEquipmentSlot != null && !MoreCuriosSlotsConfigAccess.CONFIG.enableCosmeticSlots()) {
                return failWithMessage(serverPlayer, stack,
                        "message." + MOD_ID + ".cosmetic_disabled");
            }

            if (cosmeticEquipmentSlot != null) return unlockCosmeticSafely(serverPlayer, stack);

            // Any Throwable from lookup or unlocking is logged and shown as slot_missing instead
            // of propagating out of method_7836.
            try {
                AccessoriesCapability capability = AccessoriesCapability.get(player);
                if (capability == null) {
                    return failWithMessage(serverPlayer, stack, "message." + MOD_ID + ".slot_missing");
                }

                // Containers are keyed by slot name; a missing entry is logged as a warning and
                // leaves the stack untouched.
                AccessoriesContainer container = capability.getContainers().get(accessorySlot);
                if (container == null) {
                    LOGGER.warn("Could not unlock missing Accessories slot {}", accessorySlot);
                    return failWithMessage(serverPlayer, stack, "message." + MOD_ID + ".slot_missing");
                }

                return unlockRegular(serverPlayer, stack, capability, container);
            } catch (Throwable error) {
                LOGGER.error("Could not unlock slot {}", accessorySlot, error);
                return failWithMessage(serverPlayer, stack, "message." + MOD_ID + ".slot_missing");
            }
        }

        private class_1271<class_1799> unlockRegular(class_3222 player, class_1799 stack,
                                           AccessoriesCapability capability, AccessoriesContainer container) {
            // For example, with ring_1 and ring_2 present and a limit of 2, the check fails and
            // nothing is added. With a limit of 3, ring_3 is added and the message shows 3 and 3.
            int currentCount = MoreCuriosSlotsFabric.countUnlockModifiers(container, accessorySlot);
            int limit = AdminCommands.getEffectiveMax(player, accessorySlot);
            if (currentCount >= limit) {
                return failWithMessage(player, stack, class_2561.method_43469(
                                "message." + MOD_ID + ".limit_reached", slotName(), currentCount, limit)
                        .method_27692(class_124.field_1061));
            }

            // The modifier is added and updateContainers is called before the stack shrinks by
            // one, so an exception thrown here leaves the item in hand.
            container.addPersistentModifier(new class_1322(
                    nextModifierId(container, accessorySlot),
                    1.0D,
                    class_1322.class_1323.field_6328
            ));
            capability.updateContainers();
            stack.method_7934(1);

            playSuccessSound(player);
            showParticles(player);
            sendFeedback(player, class_2561.method_43469(
                    "message." + MOD_ID + ".unlocked", itemName(), currentCount + 1, limit));
            return class_1271.method_22427(stack);
        }

        /**
         * If failWithMessage itself throws inside the catch, a second catch logs that and returns
         * a plain fail result, so nothing escapes this method.
         */
        private class_1271<class_1799> unlockCosmeticSafely(class_3222 player, class_1799 stack) {
            try {
                AccessoriesCapability capability = AccessoriesCapability.get(player);
                if (capability == null) {
                    return failWithMessage(player, stack, "message." + MOD_ID + ".slot_missing");
                }

                AccessoriesContainer container = capability.getContainers().get(accessorySlot);
                if (container == null) {
                    LOGGER.warn("Could not unlock missing Accessories slot {}", accessorySlot);
                    return failWithMessage(player, stack, "message." + MOD_ID + ".slot_missing");
                }

                return unlockCosmetic(player, stack, capability, container);
            } catch (Throwable error) {
                LOGGER.error("Cosmetic unlock failed for item path '{}' in slot '{}' with stack {}",
                        itemPath, accessorySlot, stack, error);
                try {
                    return failWithMessage(player, stack, "message." + MOD_ID + ".slot_missing");
                } catch (Throwable feedbackError) {
                    LOGGER.error("Could not send cosmetic unlock failure feedback for item path '{}' in slot '{}'",
                            itemPath, accessorySlot, feedbackError);
                    return class_1271.method_22431(stack);
                }
            }
        }

        private class_1271<class_1799> unlockCosmetic(class_3222 player, class_1799 stack,
                                            AccessoriesCapability capability, AccessoriesContainer container) {
            // Uses a fixed id such as more_curios_slots:cosmetic_helmet_unlock.
            // getUnlockModifierIds never counts it, since its path neither starts with slot_ nor
            // ends in digits after the slot prefix.
            class_2960 unlockId = class_2960.method_60655(MOD_ID, this.accessorySlot + "_unlock");
            // Unlocks only when the container size is at most 0 and this id is absent. If the slot
            // already has size from any source, or was already unlocked, the player gets
            // cosmetic_owned and keeps the stack.
            if (container.getSize() <= 0 && !container.hasModifier(unlockId)) {
                container.addPersistentModifier(new class_1322(
                        unlockId,
                        1.0D,
                        class_1322.class_1323.field_6328
                ));
                capability.updateContainers();
                stack.method_7934(1);
                playSuccessSound(player);
                showParticles(player);
                sendFeedback(player, class_2561.method_43469(
                        "message." + MOD_ID + ".unlocked_cosmetic", itemName()));
                return class_1271.method_22427(stack);
            }

            return failWithMessage(player, stack, class_2561.method_43469(
                    "message." + MOD_ID + ".cosmetic_owned",
                    itemName()
            ).method_27692(class_124.field_1061));
        }

        /**
         * Both overloads play the blocked sound and return method_22431 with the unchanged stack.
         * This one applies red styling itself, while the class_2561 overload sends the message
         * exactly as the caller built it.
         */
        private class_1271<class_1799> failWithMessage(class_3222 player, class_1799 stack, String key) {
            playBlockedSound(player);
            sendFeedback(player, class_2561.method_43471(key).method_27692(class_124.field_1061));
            return class_1271.method_22431(stack);
        }

        private class_1271<class_1799> failWithMessage(class_3222 player, class_1799 stack, class_2561 message) {
            playBlockedSound(player);
            sendFeedback(player, message);
            return class_1271.method_22431(stack);
        }

        /**
         * Builds the key accessories.slot.<slot>, which fills the slot argument of the
         * limit_reached message.
         */
        private class_2561 slotName() {
            return class_2561.method_43471("accessories.slot." + this.accessorySlot);
        }

        private class_2561 itemName() {
            return class_2561.method_43471(itemTranslationKey());
        }

        /**
         * Matches the registered item path, because the same itemPath string goes both to
         * registration and to this constructor.
         */
        private String itemTranslationKey() {
            return "item." + MOD_ID + "." + itemPath;
        }
    }
}
