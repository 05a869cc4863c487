package net.minecraft;

// Stand-in for Minecraft's PlayerEntity: holds the main-hand stack.
public class class_1657 {
    public class_1799 hand;

    public class_1799 method_5998(class_1268 hand) {
        return this.hand;
    }
}
