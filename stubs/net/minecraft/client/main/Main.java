// Stand-in for the game: a client with a world and the local player, played from input lines; prints what the game would show.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.*;
import recorder.Recorder;

/**
 * Unlike the game's entry point, which parses launch options and runs the client loop, this
 * replays input lines against one fixed world and local player.
 */
public class Main {
    private static final class_310 client = new class_310();
    private static final class_634 handler = new class_634();
    private static final class_746 player = new class_746(1, handler);
    private static final class_638 world = new class_638();

    public static void main(String[] args) throws Exception {
        List<String> list = List.of(args);
        if (list.contains("--datagen")) {
            for (Object entrypoint : Launcher.entrypoints("fabric-datagen")) ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(new FabricDataGenerator());
            System.out.println("[datagen] done");
            return;
        }
        world.players.add(player);
        client.field_1687 = world;
        client.field_1724 = player;
        if (!list.contains("--no-recorder")) Recorder.register();
        for (Object entrypoint : Launcher.entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/assets/" + Launcher.MOD.get("id").getAsString() + "/lang/en_us.json"))).getAsJsonObject();
        for (class_304 key : KeyBindingHelper.BINDINGS) System.out.println("[key] " + lang.get(key.category).getAsString() + ": " + lang.get(key.name).getAsString() + " = " + (char) key.key);

        int last = args.length - 1;
        boolean fromFile = last >= 0 && !args[last].startsWith("--") && (last == 0 || !args[last - 1].equals("--dir"));
        try (BufferedReader in = new BufferedReader(fromFile ? new FileReader(args[last]) : new InputStreamReader(System.in))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) play(line.trim(), line.trim().split("\\s+"));
            }
        }
    }

    private static void play(String line, String[] words) {
        switch (words[0]) {
            case "tick" -> {
                // Each tick advances only the world time and the player's tick count before the
                // end-tick handlers run, whereas the game ticks the whole world and its entities.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    if (client.field_1687 != null) {
                        world.time++;
                        player.field_6012++;
                    }
                    for (ClientTickEvents.EndTick handler : ClientTickEvents.END_CLIENT_TICK.handlers) handler.onEndTick(client);
                }
            }
            case "key" -> KeyBindingHelper.BINDINGS.stream().filter(key -> key.key == words[1].charAt(0)).forEach(key -> key.presses++);
            case "set" -> set(words);
            case "player" -> {
                class_742 other = new class_742(Integer.parseInt(words[1]));
                other.pos = new class_243(player.pos.x() + Double.parseDouble(words[2]), player.pos.y(), player.pos.z());
                if (words.length > 3) other.states.add("spectator");
                world.players.add(other);
            }
            case "screen" -> client.method_1507(switch (words[1]) {
                case "inventory" -> new class_465("Inventory");
                case "trading" -> new class_492();
                case "chat" -> new class_408();
                case "pause" -> new class_433();
                default -> null;
            });
            case "leave" -> {
                client.field_1687 = null;
                client.field_1724 = null;
            }
            case "join" -> {
                client.field_1687 = world;
                client.field_1724 = player;
            }
            case "damage" -> handler.method_49034(new class_8143(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
            case "status" -> handler.method_11148(new class_2663(Integer.parseInt(words[1]), Byte.parseByte(words[2])));
            case "chat" -> client.field_1705.method_1743().method_1812(class_2561.method_43470(line.substring("chat ".length())));
            case "toast" -> client.method_1566().method_1999(new class_368(line.substring("toast ".length())));
            case "option" -> {
                String[] edit = line.substring("option ".length()).split(" = ", 2);
                ((YetAnotherConfigLib.ConfigScreen) client.field_1755).edit(edit[0], edit.length > 1 ? edit[1] : "");
            }
            case "reset" -> ((YetAnotherConfigLib.ConfigScreen) client.field_1755).edit(line.substring("reset ".length()), null);
            case "save" -> ((YetAnotherConfigLib.ConfigScreen) client.field_1755).save();
            case "close" -> client.field_1755.method_25419();
            default -> System.out.println("[error] unknown input: " + line);
        }
    }

    private static void set(String[] words) {
        String value = words[2];
        switch (words[1]) {
            case "health" -> player.health = Float.parseFloat(value);
            case "frozen" -> player.frozenTicks = Integer.parseInt(value);
            case "fall" -> player.field_6017 = Float.parseFloat(value);
            case "level" -> player.field_7520 = Integer.parseInt(value);
            case "yaw" -> player.yaw = Float.parseFloat(value);
            case "pitch" -> player.pitch = Float.parseFloat(value);
            case "pos" -> player.pos = new class_243(Double.parseDouble(value), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            case "dimension" -> world.dimension = value.equals("nether") ? class_1937.field_25180 : value.equals("end") ? class_1937.field_25181 : class_1937.field_25179;
            case "rain" -> world.raining = value.equals("on");
            default -> {
                if (value.equals("on")) player.states.add(words[1]);
                else player.states.remove(words[1]);
            }
        }
    }
}
