// Stand-in for the game's world: dimension, time and weather.
package net.minecraft;

public abstract class class_1937 {
    public static final String field_25179 = "overworld", field_25180 = "the_nether", field_25181 = "the_end";
    public String dimension = field_25179;
    public long time;
    public boolean raining;

    /**
     * Gives a plain name, unlike the game's registry key.
     */
    public String method_27983() { return dimension; }
    public long method_8510() { return time; }
    /**
     * This is a plain flag, whereas the game compares its rain gradient with a threshold.
     */
    public boolean method_8419() { return raining; }

    public abstract class_1297 method_8469(int id);
}
