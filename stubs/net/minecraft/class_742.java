// Stand-in for the game's player as the client sees it.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_742(int id) {
        super(id);
    }
}
