package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerPlayerEntity: records the messages and sounds it is sent.
public class class_3222 extends class_1657 {
    public final List<String> sent = new ArrayList<>();
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1937 method_37908() {
        return server.method_30002();
    }

    /**
     * Always 0 here, as are y and z, unlike a real player's position.
     */
    public double method_23317() {
        return 0;
    }

    public double method_23318() {
        return 0;
    }

    public double method_23321() {
        return 0;
    }

    /**
     * The overlay flag is ignored; Minecraft shows overlay messages on the action bar.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        sent.add(message.getString());
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        sent.add("sound " + sound.id() + " " + volume + " " + pitch);
    }
}
