package io.wispforest.accessories.api.slot;

// Stand-in for Accessories' SlotReference.
public record SlotReference(String slotName) {
}
