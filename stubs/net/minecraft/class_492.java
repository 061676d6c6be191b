// Stand-in for the game's trading screen.
package net.minecraft;

public class class_492 extends class_465 {
    public class_492() {
        super("Trading");
    }
}
