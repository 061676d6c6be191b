// Stand-in for the game's key binding: counts the presses that the game queues.
package net.minecraft;

public class class_304 {
    public final String name, category;
    public final int key;
    public int presses;

    public class_304(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
