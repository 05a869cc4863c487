/*
 * Name and icon are dropped here, and entries run immediately, not on Minecraft's later content
 * update.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

// Stand-in for Minecraft's ItemGroup.
public class class_1761 {
    public final List<class_1792> items = new ArrayList<>();

    public interface class_7914 {
        void accept(Object context, class_7704 entries);
    }

    public interface class_7704 {
        void method_45421(class_1792 item);
    }

    public static class class_7913 {
        private final class_1761 group = new class_1761();

        public class_7913 method_47321(class_2561 displayName) {
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            return this;
        }

        public class_7913 method_47317(class_7914 entries) {
            entries.accept(null, group.items::add);
            return this;
        }

        public class_1761 method_47324() {
            return group;
        }
    }
}
