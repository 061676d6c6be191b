// Stand-in for the game's HUD: prints the action bar and holds the chat.
package net.minecraft;

public class class_329 {
    private final class_338 chat = new class_338();

    public void method_1758(class_2561 message, boolean tinted) {
        System.out.println("[actionbar] " + message);
    }

    public class_338 method_1743() {
        return chat;
    }
}
