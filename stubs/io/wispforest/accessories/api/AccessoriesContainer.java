package io.wispforest.accessories.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1322;
import net.minecraft.class_2960;

// Stand-in for Accessories' slot container.
public class AccessoriesContainer {
    private final int baseSize;
    private int size;
    private final Map<class_2960, class_1322> modifiers = new HashMap<>();

    AccessoriesContainer(int baseSize) {
        this.size = this.baseSize = baseSize;
    }

    public Map<class_2960, class_1322> getModifiers() {
        return modifiers;
    }

    public boolean hasModifier(class_2960 id) {
        return modifiers.containsKey(id);
    }

    public void addPersistentModifier(class_1322 modifier) {
        modifiers.put(modifier.id(), modifier);
    }

    public int getSize() {
        return size;
    }

    void update() {
        // Ignores each modifier's operation, unlike Accessories, which applies modifiers by
        // operation.
        size = baseSize + (int) modifiers.values().stream().mapToDouble(class_1322::value).sum();
    }
}
