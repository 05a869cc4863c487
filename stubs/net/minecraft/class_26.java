package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's PersistentStateManager: states as <dir>/<key>.json.
public class class_26 {
    private final Path dir;
    private final Map<String, class_18> states = new HashMap<>();

    public class_26(Path dir) {
        this.dir = dir;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String key) {
        return (T) states.computeIfAbsent(key, ignored -> {
            Path file = dir.resolve(key + ".json");
            if (!Files.exists(file)) return type.constructor().get();
            try {
                // The deserializer gets null registries and no data fixing, unlike Minecraft.
                return type.deserializer().apply(
                        new class_2487(JsonParser.parseString(Files.readString(file)).getAsJsonObject()), null);
            } catch (IOException error) {
                // Minecraft instead logs read failures and creates a fresh state.
                throw new UncheckedIOException(error);
            }
        });
    }

    public void save() throws IOException {
        for (Map.Entry<String, class_18> state : states.entrySet()) {
            if (!state.getValue().dirty) continue;
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(state.getKey() + ".json"),
                    state.getValue().method_75(new class_2487(), null).json.toString());
        }
    }
}
