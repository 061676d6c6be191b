// Stand-in for the recorder mod: registers its `flashback` client command and answers as a recorder would.
package recorder;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_368;

public class Recorder {
    private static boolean recording;

    public static void register() {
        ClientCommandInternals.register("flashback", words -> {
            class_310 client = class_310.method_1551();
            switch (words.length > 1 ? words[1] : "") {
                case "start" -> {
                    recording = true;
                    client.method_1566().method_1999(new class_368("Recording started"));
                }
                case "finish" -> {
                    if (recording) client.method_1566().method_1999(new class_368("Recording saved"));
                    else client.field_1705.method_1743().method_1812(class_2561.method_43470("Not recording"));
                    recording = false;
                }
                case "mark" -> client.field_1705.method_1743().method_1812(class_2561.method_43470(recording ? "Marker added" : "Not recording"));
                default -> throw new IllegalArgumentException("Unknown flashback command");
            }
        });
    }
}
