// Stand-in for the game's local player.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_634 field_3944;

    public class_746(int id, class_634 networkHandler) {
        super(id);
        field_3944 = networkHandler;
    }
}
