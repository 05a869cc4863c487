/*
 * Slot amounts are read once, at class load, from classpath data, using only each file's amount
 * field. Accessories itself loads slots from datapacks when data reloads.
 */
package io.wispforest.accessories.api;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_1657;

// Stand-in for Accessories' capability: the default slots plus data/*/accessories/slot/*.json.
public class AccessoriesCapability {
    private static final Map<String, Integer> SLOT_AMOUNTS = new HashMap<>();
    private static final Map<class_1657, AccessoriesCapability> CAPABILITIES = new HashMap<>();
    private final Map<String, AccessoriesContainer> containers = new HashMap<>();

    static {
        for (String slot : "hat face necklace cape back hand ring wrist belt anklet shoes charm".split(" ")) {
            SLOT_AMOUNTS.put(slot, 1);
        }
        try {
            for (URL data : Collections.list(AccessoriesCapability.class.getClassLoader().getResources("data"))) {
                try (Stream<Path> files = Files.walk(Path.of(data.toURI()))) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        if (!file.getParent().endsWith("accessories/slot")) continue;
                        SLOT_AMOUNTS.put(file.getFileName().toString().replace(".json", ""),
                                JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("amount").getAsInt());
                    }
                }
            }
        } catch (IOException | URISyntaxException error) {
            throw new IllegalStateException(error);
        }
    }

    private AccessoriesCapability() {
        SLOT_AMOUNTS.forEach((slot, amount) -> containers.put(slot, new AccessoriesContainer(amount)));
    }

    public static AccessoriesCapability get(class_1657 entity) {
        return CAPABILITIES.computeIfAbsent(entity, ignored -> new AccessoriesCapability());
    }

    public Map<String, AccessoriesContainer> getContainers() {
        return containers;
    }

    public void updateContainers() {
        containers.values().forEach(AccessoriesContainer::update);
    }
}
