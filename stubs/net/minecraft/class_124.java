// Stand-in for the game's text colours.
package net.minecraft;

public enum class_124 {
    field_1061("red"), field_1060("green"), field_1054("yellow");

    private final String colour;

    class_124(String colour) {
        this.colour = colour;
    }

    @Override
    public String toString() {
        // Gives a plain colour name, unlike the game, which gives its formatting code.
        return colour;
    }
}
