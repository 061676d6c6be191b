// Stand-in for the game's entity status packet.
package net.minecraft;

public record class_2663(int entityId, byte method_11470) {
    public class_1297 method_11469(class_1937 world) {
        return world.method_8469(entityId);
    }
}
