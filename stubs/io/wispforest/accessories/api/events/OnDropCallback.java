package io.wispforest.accessories.api.events;

import io.wispforest.accessories.api.DropRule;
import io.wispforest.accessories.api.slot.SlotReference;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1799;

// Stand-in for Accessories' drop event.
public interface OnDropCallback {
    Event<OnDropCallback> EVENT = new Event<>(listeners -> (rule, stack, reference, damageSource) -> {
        for (OnDropCallback listener : listeners) rule = listener.onDrop(rule, stack, reference, damageSource);
        return rule;
    });

    DropRule onDrop(DropRule rule, class_1799 stack, SlotReference reference, Object damageSource);
}
