// Stand-in for the game's sound events: the entry of the one sound the mod plays.
package net.minecraft;

public record class_3417(String comp_349) {
    public static final class_3417 field_14622 = new class_3417("ding");
}
