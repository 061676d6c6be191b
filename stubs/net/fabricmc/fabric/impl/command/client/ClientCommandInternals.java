// Stand-in for the loader API's client command dispatcher: runs the client commands registered with it.
package net.fabricmc.fabric.impl.command.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class ClientCommandInternals {
    private static final Map<String, Consumer<String[]>> COMMANDS = new HashMap<>();

    public static void register(String name, Consumer<String[]> command) {
        COMMANDS.put(name, command);
    }

    /** Throws for a command that no client command takes. */
    public static void executeCommand(String command) {
        String[] words = command.split(" ");
        Consumer<String[]> handler = COMMANDS.get(words[0]);
        if (handler == null) throw new IllegalArgumentException("Unknown client command: " + command);
        System.out.println("[command] " + command);
        handler.accept(words);
    }
}
