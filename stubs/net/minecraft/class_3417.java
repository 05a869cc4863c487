package net.minecraft;

// Stand-in for Minecraft's SoundEvents.
public class class_3417 {
    /**
     * Unregistered here, unlike Minecraft.
     */
    public static final class_6880<class_3414> field_14624 =
            new class_6880<>(class_3414.method_47908(class_2960.method_60655("minecraft", "block.note_block.bass")));
}
