// Stand-in for the game's sound instance: a sound at a pitch.
package net.minecraft;

public record class_1109(String sound, float pitch) {
    public static class_1109 method_4758(String sound, float pitch) {
        return new class_1109(sound, pitch);
    }
}
