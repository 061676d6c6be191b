// Stand-in for the game's screen.
package net.minecraft;

public class class_437 {
    private final String title;

    public class_437(String title) {
        this.title = title;
    }

    /** Closes the screen. */
    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    @Override
    public String toString() {
        return title;
    }
}
