// Stand-in for the game's entity damage packet: victim id and source id.
package net.minecraft;

public record class_8143(int comp_1267, int comp_1269) {
}
