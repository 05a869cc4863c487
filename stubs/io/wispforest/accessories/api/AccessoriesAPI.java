package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotBasedPredicate;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

// Stand-in for Accessories' AccessoriesAPI: slot predicates by id.
public class AccessoriesAPI {
    private static final Map<class_2960, SlotBasedPredicate> PREDICATES = new HashMap<>();

    public static void registerPredicate(class_2960 id, SlotBasedPredicate predicate) {
        PREDICATES.put(id, predicate);
    }

    public static SlotBasedPredicate getPredicate(class_2960 id) {
        return PREDICATES.get(id);
    }
}
