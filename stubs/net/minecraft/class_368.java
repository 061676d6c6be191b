// Stand-in for the game's toast.
package net.minecraft;

public record class_368(String text) {
}
