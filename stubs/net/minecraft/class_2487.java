package net.minecraft;

import com.google.gson.JsonObject;

import java.util.Set;

// Stand-in for Minecraft's NbtCompound, held as a JSON object.
public class class_2487 {
    public final JsonObject json;

    public class_2487() {
        this(new JsonObject());
    }

    public class_2487(JsonObject json) {
        this.json = json;
    }

    public void method_10569(String key, int value) {
        json.addProperty(key, value);
    }

    public void method_10566(String key, class_2487 value) {
        json.add(key, value.json);
    }

    public class_2487 method_10562(String key) {
        // A key holding a non-object throws here, where Minecraft's NbtCompound returns an empty
        // compound.
        return json.has(key) ? new class_2487(json.getAsJsonObject(key)) : new class_2487();
    }

    public Set<String> method_10541() {
        return json.keySet();
    }

    public int method_10550(String key) {
        return json.has(key) ? json.get(key).getAsInt() : 0;
    }
}
