package net.minecraft;

// Stand-in for Minecraft's ServerWorld; particles are not drawn.
public class class_3218 extends class_1937 {
    private final class_26 states;

    public class_3218(class_26 states) {
        this.states = states;
    }

    public class_26 method_17983() {
        return states;
    }

    /**
     * Minecraft sends these to nearby players.
     */
    public void method_14199(Object particle, double x, double y, double z, int count,
                             double deltaX, double deltaY, double deltaZ, double speed) {
    }
}
