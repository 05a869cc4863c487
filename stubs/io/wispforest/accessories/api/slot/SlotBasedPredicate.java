/*
 * Accessories' isValid returns TriState, not boolean.
 */
package io.wispforest.accessories.api.slot;

import java.util.function.Predicate;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

// Stand-in for Accessories' SlotBasedPredicate.
public interface SlotBasedPredicate {
    boolean isValid(class_1799 stack);

    static SlotBasedPredicate ofItem(Predicate<class_1792> predicate) {
        return stack -> predicate.test(stack.method_7909());
    }
}
