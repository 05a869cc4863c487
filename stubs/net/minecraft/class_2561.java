package net.minecraft;

import java.util.Arrays;

// Stand-in for Minecraft's Text: getString() shows the key and its arguments.
public class class_2561 {
    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return method_43470(key);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    public class_2561 method_27692(class_124 formatting) {
        // Formatting is ignored here, while Minecraft's Text applies it to the style.
        return this;
    }

    public String getString() {
        if (args.length == 0) return key;
        return key + Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : String.valueOf(arg)).toList();
    }
}
