/*
 * JUnit 5 tests that drive the mod through a MinecraftServer shared by the whole class, created
 * after Main.initializeMods. Items are used from a stack of 16, so 15 left means the use was
 * consumed and 16 means it was refused. Messages and sounds sent to a player are read back as
 * strings from player.sent. Command replies are collected in the feedback list through a command
 * source built by run. The tests mutate the static CONFIG and restoreConfig undoes that after each
 * one, while each test that uses the shared server joins a player under its own name.
 */
package com.tortavio.more_curios_slots;

import static com.tortavio.more_curios_slots.MoreCuriosSlotsConfigAccess.CONFIG;
import static com.tortavio.more_curios_slots.MoreCuriosSlotsFabric.MOD_ID;
import static org.junit.jupiter.api.Assertions.*;

import io.wispforest.accessories.api.*;
import io.wispforest.accessories.api.events.OnDropCallback;
import io.wispforest.accessories.api.slot.SlotReference;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import net.minecraft.*;
import net.minecraft.server.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MoreCuriosSlotsFabricTest {
    /**
     * Created once, when the class initializes. If start throws, class initialization fails and so
     * does every test.
     */
    private static final MinecraftServer SERVER = start();
    /**
     * JUnit creates a new test instance for each method by default, so each test starts with an
     * empty reply list.
     */
    private final List<String> feedback = new ArrayList<>();

    private static MinecraftServer start() {
        try {
            Main.initializeMods();
        } catch (Exception error) {
            throw new IllegalStateException(error);
        }
        return new MinecraftServer(Path.of("world"));
    }

    /** Uses one of a stack of 16 and returns how many are left. */
    private static int use(class_3222 player, String itemPath) {
        // The item id is more_curios_slots:<itemPath>. The count is read from the stack inside the
        // returned action result.
        return Main.use(player, class_2960.method_60655(MOD_ID, itemPath)).value().getCount();
    }

    private static AccessoriesContainer container(class_3222 player, String slot) {
        return AccessoriesCapability.get(player).getContainers().get(slot);
    }

    private static String last(class_3222 player) {
        // Returns the most recent entry sent to the player; it throws if nothing has been sent
        // yet.
        return player.sent.get(player.sent.size() - 1);
    }

    private void run(MinecraftServer server, int permissionLevel, String command) {
        // Every reply, success or error, is appended to feedback as its string. Unknown commands
        // and commands refused by the permission check throw from execute instead.
        server.dispatcher.execute(command, new class_2168(server, permissionLevel, text -> feedback.add(text.getString())));
    }

    @AfterEach
    void restoreConfig() {
        // CONFIG is one static instance shared by every test, so any switch a test flips must be
        // restored here, or later tests see it.
        CONFIG.enableCosmeticSlots = true;
        CONFIG.keepCosmeticSlotsOnDeath = true;
        // The limits are copied from a freshly built config, which holds the default of 3 for
        // every slot.
        CONFIG.slotLimits = new MoreCuriosSlotsConfig().slotLimits;
    }

    @Test
    void startRegistersTheItemsInTheTab() {
        // The tab's items must equal the registry's entries in the same order, so a missing, extra
        // or reordered item fails.
        assertEquals(18, class_7923.field_41178.entries.size());
        assertEquals(List.copyOf(class_7923.field_41178.entries.values()), MoreCuriosSlotsFabric.ITEM_GROUP.items);
    }

    @Test
    void regularItemAddsOneSlotPerUseUpToTheLimit() {
        class_3222 player = SERVER.join("Ann");
        // With the default body limit of 3, each of the three uses consumes one item, and the body
        // size grows 2, 3, 4 from a base of 1.
        for (int use = 1; use <= 3; use++) {
            assertEquals(15, use(player, "extra_body_slot"));
            assertEquals(1 + use, container(player, "body").getSize());
        }
        assertTrue(player.sent.contains("sound more_curios_slots:unlock 1.0 1.0"));
        assertEquals("message.more_curios_slots.unlocked[item.more_curios_slots.extra_body_slot, 3, 3]", last(player));
        // The fourth use is refused: the stack stays at 16 and the size stays at 4.
        assertEquals(16, use(player, "extra_body_slot"));
        assertEquals(4, container(player, "body").getSize());
        assertEquals("message.more_curios_slots.limit_reached[accessories.slot.body, 3, 3]", last(player));
    }

    @Test
    void cosmeticItemOpensItsSlotOnce() {
        class_3222 player = SERVER.join("Bea");
        assertEquals(15, use(player, "cosmetic_helmet_slot"));
        // One use gives a size of 1; the second use keeps the item and answers with a
        // cosmetic_owned message.
        assertEquals(1, container(player, "cosmetic_helmet").getSize());
        assertEquals(16, use(player, "cosmetic_helmet_slot"));
        assertTrue(last(player).startsWith("message.more_curios_slots.cosmetic_owned"));
    }

    @Test
    void configLimitAndCosmeticSwitchRefuseAndKeepTheItem() {
        // Only ring, the sixth component, drops to 1, so the first ring use is consumed and the
        // second is refused. With cosmetic slots switched off, the boots item is refused on its
        // first use.
        CONFIG.slotLimits = new MoreCuriosSlotsConfig.SlotLimits(3, 3, 3, 3, 3, 1, 3, 3, 3, 3, 3, 3, 3);
        CONFIG.enableCosmeticSlots = false;
        class_3222 player = SERVER.join("Cai");
        assertEquals(15, use(player, "extra_ring_slot"));
        assertEquals(16, use(player, "extra_ring_slot"));
        assertEquals(16, use(player, "cosmetic_boots_slot"));
        assertEquals("message.more_curios_slots.cosmetic_disabled", last(player));
    }

    @Test
    void onlyRegularItemsShowTheirLimit() {
        List<class_2561> regular = new ArrayList<>();
        List<class_2561> cosmetic = new ArrayList<>();
        // The regular item must add a limit line as its second line (limit 3 from the defaults),
        // while the cosmetic item adds exactly one line.
        MoreCuriosSlotsFabric.ITEMS[5].method_7851(null, null, regular, null);
        MoreCuriosSlotsFabric.COSMETIC_ITEMS[0].method_7851(null, null, cosmetic, null);
        assertEquals("tooltip.more_curios_slots.limit[3]", regular.get(1).getString());
        assertEquals(1, cosmetic.size());
    }

    @Test
    void cosmeticSlotsTakeOnlyMatchingArmor() {
        class_1799 boots = new class_1799(new class_1738(class_1304.field_6166, new class_1792.class_1793()));
        class_1799 helmet = new class_1799(new class_1738(class_1304.field_6169, new class_1792.class_1793()));
        // Each predicate is found by its slot id, accepts armor of its own slot and rejects the
        // other slot's armor.
        assertTrue(AccessoriesAPI.getPredicate(class_2960.method_60655(MOD_ID, "cosmetic_boots")).isValid(boots));
        assertTrue(AccessoriesAPI.getPredicate(class_2960.method_60655(MOD_ID, "cosmetic_helmet")).isValid(helmet));
        assertFalse(AccessoriesAPI.getPredicate(class_2960.method_60655(MOD_ID, "cosmetic_helmet")).isValid(boots));
    }

    @Test
    void unlockModifierIdsAndTheNextFreeOne() {
        class_3222 player = SERVER.join("Dan");
        // The same eight ids go on both containers, and only the slot argument to
        // countUnlockModifiers differs, so the results 4 for ring and 2 for cape fix which ids
        // count for each slot.
        for (String id : List.of("slot_old", "ring_2", "ring_3", "ring_12", "ring_unlock", "ring_", "back_2", "other:ring_1")) {
            // A single id with a colon stands for a modifier in another namespace that has the
            // same path, ring_1.
            class_2960 modifier = id.contains(":") ? class_2960.method_60655("other", "ring_1") : class_2960.method_60655(MOD_ID, id);
            for (String slot : List.of("ring", "cape")) {
                container(player, slot).addPersistentModifier(new class_1322(modifier, 1.0D, class_1322.class_1323.field_6328));
            }
        }
        assertEquals(4, MoreCuriosSlotsFabric.countUnlockModifiers(container(player, "ring"), "ring"));
        assertEquals(2, MoreCuriosSlotsFabric.countUnlockModifiers(container(player, "cape"), "cape"));
        // ring_2, ring_3 and ring_12 exist in this mod's namespace, but ring_1 exists only under
        // "other", so ring_1 is expected as the next free id.
        assertEquals(class_2960.method_60655(MOD_ID, "ring_1"), MoreCuriosSlotsFabric.nextModifierId(container(player, "ring"), "ring"));
    }

    @Test
    void cosmeticSlotsFollowTheDeathRuleSetting() {
        OnDropCallback drop = OnDropCallback.EVENT.invoker();
        // With the keep setting on, a cosmetic slot turns DEFAULT into KEEP and a non-cosmetic
        // slot passes its incoming rule through. With the setting off, a cosmetic slot turns KEEP
        // back into DEFAULT.
        assertEquals(DropRule.KEEP, drop.onDrop(DropRule.DEFAULT, null, new SlotReference("cosmetic_boots"), null));
        assertEquals(DropRule.DEFAULT, drop.onDrop(DropRule.DEFAULT, null, new SlotReference("ring"), null));
        CONFIG.keepCosmeticSlotsOnDeath = false;
        assertEquals(DropRule.DEFAULT, drop.onDrop(DropRule.KEEP, null, new SlotReference("cosmetic_boots"), null));
    }

    @Test
    void absentConfigIsWrittenWithDefaultsAndReadBack(@TempDir Path dir) throws IOException {
        Path file = dir.resolve("more_curios_slots.json");
        // The first load writes the default file. The replace that follows relies on Gson's pretty
        // printing producing exactly "ring": 3.
        MoreCuriosSlotsConfig.load(file);
        Files.writeString(file, Files.readString(file).replace("\"ring\": 3", "\"ring\": 1"));
        MoreCuriosSlotsConfig read = MoreCuriosSlotsConfig.load(file);
        // Only ring is changed, so anklet still reads the default 3.
        assertEquals(1, read.slotLimits.ring());
        assertEquals(3, read.slotLimits.anklet());
    }

    @Test
    void personalLimitMovesTheRefusalAndResetBringsBackTheConfigLimit() {
        class_3222 player = SERVER.join("Eve");
        // A personal limit of 1 refuses the second ring use even though the config allows 3. After
        // the reset, the config limit applies again and the next use is consumed.
        run(SERVER, 2, "morecuriosslots limit Eve ring 1");
        assertEquals(15, use(player, "extra_ring_slot"));
        assertEquals(16, use(player, "extra_ring_slot"));
        run(SERVER, 2, "morecuriosslots reset Eve ring");
        assertEquals(15, use(player, "extra_ring_slot"));
        run(SERVER, 2, "morecuriosslots limit Eve rings 2");
        run(SERVER, 2, "morecuriosslots reset Eve");
        // Only four replies arrive. "rings" fails the slot check, and the final reset-all finds
        // nothing because the ring limit was already cleared.
        assertEquals(List.of("limit_set[Eve, ring, 1]", "reset[Eve, ring]", "unknown_slot[rings]", "nothing_to_reset[Eve]"),
                feedback.stream().map(text -> text.replace("message.more_curios_slots.command.", "")).toList());
        // At permission level 1 the root requirement fails, so the dispatcher finds no command and
        // throws.
        assertThrows(IllegalArgumentException.class, () -> run(SERVER, 1, "morecuriosslots reset Eve"));
    }

    @Test
    void personalLimitsAreSavedWithTheWorldAndLoadedClamped(@TempDir Path world) throws IOException {
        // The server runs on a temporary world folder. After save, a new server opened on the same
        // folder must read back the limit of 1.
        MinecraftServer server = new MinecraftServer(world);
        UUID alex = server.join("Alex").method_5667();
        run(server, 2, "morecuriosslots limit Alex ring 1");
        server.save();
        assertEquals(1, PersonalSlotLimits.get(new MinecraftServer(world)).get(alex, "ring"));

        // The file is written by hand with values out of range and a key that is not a UUID.
        // Loading must not throw, must clamp 150 to 99 and must clamp -5 to 0.
        Files.writeString(world.resolve("data/more_curios_slots_personal_limits.json"),
                "{\"players\": {\"" + alex + "\": {\"ring\": 150, \"hat\": -5}, \"not-a-uuid\": {\"ring\": 2}}}");
        PersonalSlotLimits loaded = PersonalSlotLimits.get(new MinecraftServer(world));
        assertEquals(99, loaded.get(alex, "ring"));
        assertEquals(0, loaded.get(alex, "hat"));
    }
}
