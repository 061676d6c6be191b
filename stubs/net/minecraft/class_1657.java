// Stand-in for the game's player.
package net.minecraft;

public class class_1657 extends class_1297 {
    public int field_7520;

    public class_1657(int id) {
        super(id);
    }

    public boolean method_7325() {
        return states.contains("spectator");
    }
}
