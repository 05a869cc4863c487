package com.mojang.brigadier.arguments;

// Stand-in for Brigadier's ArgumentType: parses one token or throws.
public interface ArgumentType<T> {
    T parse(String token);
}
