// Stand-in for the game's inventory-like screens.
package net.minecraft;

public class class_465 extends class_437 {
    public class_465(String title) {
        super(title);
    }
}
