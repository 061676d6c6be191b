// Stand-in for the game's client world: its players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public final List<class_742> players = new ArrayList<>();

    public List<class_742> method_18456() {
        return players;
    }

    @Override
    public class_1297 method_8469(int id) {
        // Looks among players only; the game's world searches all entities.
        for (class_742 player : players) if (player.method_5628() == id) return player;
        return null;
    }
}
