package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

// Stand-in for the game's server start: loads the mod and drives it from the console.
public class Main {
    public static void main(String[] args) throws Exception {
        String modId = initializeMods();
        MinecraftServer server = new MinecraftServer(Path.of("world"));
        class_2168 console = new class_2168(server, 4, message -> System.out.println(message.getString()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.trim().split(" +");
            try {
                if (line.startsWith("/")) {
                    server.dispatcher.execute(line.substring(1), console);
                } else if (words[0].equals("join")) {
                    server.join(words[1]);
                    System.out.println(words[1] + " joined");
                } else if (words[0].equals("use")) {
                    class_3222 player = server.players.get(words[1]);
                    class_1271<class_1799> result = use(player, class_2960.method_60655(modId, words[2]));
                    System.out.println(result.result() + ", " + result.value().getCount() + " left");
                    player.sent.forEach(System.out::println);
                    player.sent.clear();
                } else {
                    System.out.println("Unknown: " + line);
                }
            } catch (RuntimeException error) {
                System.out.println("Error: " + error.getMessage());
            }
        }
        server.save();
    }

    public static String initializeMods() throws Exception {
        JsonObject mod = JsonParser.parseString(new String(
                Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only plain string "main" entrypoints run here, while Fabric Loader also accepts object
        // entries with an adapter and on a dedicated server also runs "server" entrypoints.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        return mod.get("id").getAsString();
    }

    public static class_1271<class_1799> use(class_3222 player, class_2960 itemId) {
        class_1792 item = class_7923.field_41178.entries.get(itemId);
        player.hand = new class_1799(item, 16);
        return item.method_7836(player.method_37908(), player, class_1268.field_5808);
    }
}
