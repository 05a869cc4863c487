package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerCommandSource.
public record class_2168(MinecraftServer method_9211, int permissionLevel, Consumer<class_2561> output) {
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToOps is ignored here; feedback goes only to output.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }

    public void method_9213(class_2561 message) {
        output.accept(message);
    }
}
