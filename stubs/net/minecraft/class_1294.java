// Stand-in for the game's status effects, by plain name.
package net.minecraft;

public final class class_1294 {
    public static final String field_38092 = "darkness", field_5920 = "wither", field_5899 = "poison", field_5902 = "levitation";
}
