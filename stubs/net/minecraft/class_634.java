// Stand-in for the game's network handler: takes packets and sends commands to the server.
package net.minecraft;

public class class_634 {
    public void method_49034(class_8143 packet) {
    }

    public void method_11148(class_2663 packet) {
    }

    public void method_45729(String command) {
        System.out.println("[server] " + command);
    }
}
