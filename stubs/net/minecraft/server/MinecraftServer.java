package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

// Stand-in for Minecraft's server: one overworld, its players and commands.
public class MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final Map<String, class_3222> players = new HashMap<>();
    private final class_3218 overworld;

    public MinecraftServer(Path worldDir) {
        overworld = new class_3218(new class_26(worldDir.resolve("data")));
        // Commands get null registry access and environment here, where Fabric passes real ones.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3222 join(String name) {
        return players.computeIfAbsent(name, ignored -> new class_3222(this, name));
    }

    public void save() throws IOException {
        overworld.method_17983().save();
    }
}
