// Stand-in for the game's client: the player, world, screen, HUD, sounds and toasts the mod uses.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329();
    private final class_1144 soundManager = new class_1144();
    private final class_374 toastManager = new class_374();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * This only stores and prints the screen, whereas the game also closes the old screen and sets
     * up the new one.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        System.out.println("[screen] " + (screen == null ? "none" : screen));
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_374 method_1566() {
        return toastManager;
    }
}
