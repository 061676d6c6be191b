/*
 * Watches client state once per tick and turns changes in that state into Flashback recording
 * commands. Keybinds registered at start-up send start or finish directly. The tick handler
 * compares each watched condition with its stored was* flag, calling fireStartTrigger on a
 * false-to-true change and, for a few conditions, fireStopTrigger on the reverse. Both triggers go
 * through forceCommand, which updates the shared static isRecording and recordTimer, plays
 * feedback and dispatches the command. Options are re-read from FlashbackrecordConfig.INSTANCE on
 * every tick, and onInitializeClient loads that config before it registers anything.
 */
package games.flashbackrecord.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1294;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_408;
import net.minecraft.class_433;
import net.minecraft.class_465;
import net.minecraft.class_492;
import net.minecraft.class_742;
import org.lwjgl.glfw.GLFW;

/**
 * Client entry point; Fabric calls onInitializeClient once, and everything after that runs inside
 * the registered tick callback.
 */
public class FlashbackrecordClient implements ClientModInitializer {

    // Define custom category exactly once
    public static final String FLASHBACK_CATEGORY = "key.categories.flashbackrecord.binds";

    private static class_304 startRecordingKeybind;
    private static class_304 stopRecordingKeybind;
    private static class_304 configMenuKeybind;

    /**
     * Set to 5 by forceCommand when toasts or chat messages are to be hidden, and lowered by one
     * per tick down to 0, so it stays positive for about five ticks after each command.
     */
    public static int suppressTicks = 0;

    /**
     * Local belief about whether a recording is running. It changes only in forceCommand and in
     * the no-world reset below, never from anything Flashback reports back.
     */
    public static boolean isRecording = false;
    /**
     * Ticks since the last local start. It is reset to 0 on start and when the world or player
     * goes away.
     */
    public static int recordTimer = 0;
    /**
     * Snapshot taken the last time the player moved or turned; the stand-still check compares
     * against it.
     */
    public static class_243 lastPos = class_243.field_1353;
    public static float lastYaw = 0, lastPitch = 0;
    public static int afkTicks = 0;
    /**
     * The death check counts a death as a PvP death when the world time is within 300 ticks of
     * this value.
     */
    public static long lastPlayerAttackTime = 0;

    /**
     * Each flag holds last tick's value of one condition, so its trigger fires once on the change
     * rather than on every tick the condition holds.
     */
    public static boolean wasDeadPvp = false, wasPlayerSpotted = false, wasLowHealth = false, wasDeadAny = false;
    public static boolean wasInNether = false, wasInEnd = false, wasFlying = false, wasHighFall = false, wasDarkness = false;
    public static boolean wasWither = false, wasLevel30 = false, wasSleeping = false, wasOnFire = false, wasSubmerged = false;
    public static boolean wasRiding = false, wasCrouching = false, wasSprinting = false, wasEating = false;
    public static boolean wasBlocking = false, wasSwimming = false, wasFreezing = false, wasInvisible = false;
    public static boolean wasInvOpen = false, wasPauseOpen = false;
    public static boolean wasPoison = false, wasLevitation = false, wasBelow0 = false, wasRaining = false;
    public static boolean wasTrading = false, wasTyping = false;

    /**
     * Converts a duration string to ticks at 20 per second: "90s" gives 1800, "2m" gives 2400,
     * "1h" gives 72000 and a bare "30" gives 600. replace strips every copy of the unit letter, so
     * "1m30s" becomes "1m30", fails to parse and falls back to 6000. A negative value such as
     * "-5m" gives -6000. Products past the int range wrap without error.
     */
    public static int parseDuration(String input) {
        // Lower-casing lets "5M" and "5m" parse the same.
        input = input.trim().toLowerCase();
        try {
            if (input.endsWith("h")) return Integer.parseInt(input.replace("h", "")) * 72000;
            if (input.endsWith("m")) return Integer.parseInt(input.replace("m", "")) * 1200;
            if (input.endsWith("s")) return Integer.parseInt(input.replace("s", "")) * 20;
            return Integer.parseInt(input) * 20;
        } catch (Exception e) {
            return 6000; // Default to 5 minutes tick (20 ticks per second * 60 seconds * 5)
        }
    }

    /**
     * In marker mode this adds a marker, unless onlyMarkWhenRecording is set and nothing is
     * recording. Otherwise it starts a recording only if none is running.
     */
    public static void fireStartTrigger(class_310 client) {
        FlashbackrecordConfig cfg = FlashbackrecordConfig.INSTANCE;
        if (cfg.triggersCreateMarker) {
            if (cfg.onlyMarkWhenRecording && !isRecording) return;
            forceCommand(client, "flashback mark");
        } else {
            if (!isRecording) {
                forceCommand(client, "flashback start");
            }
        }
    }

    /**
     * Mirrors fireStartTrigger, so in marker mode every stop trigger also adds a marker instead of
     * ending the recording.
     */
    public static void fireStopTrigger(class_310 client) {
        FlashbackrecordConfig cfg = FlashbackrecordConfig.INSTANCE;
        if (cfg.triggersCreateMarker) {
            if (cfg.onlyMarkWhenRecording && !isRecording) return;
            forceCommand(client, "flashback mark");
        } else {
            if (isRecording) {
                forceCommand(client, "flashback finish");
            }
        }
    }

    @Override
    public void onInitializeClient() {
        // Loaded first so INSTANCE holds the file's values before any tick reads it.
        FlashbackrecordConfig.load();

        // Default keys are R to start, V to stop and O for the config screen, all under
        // FLASHBACK_CATEGORY.
        startRecordingKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.flashbackrecord.start",
                GLFW.GLFW_KEY_R,
                FLASHBACK_CATEGORY
        ));

        stopRecordingKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.flashbackrecord.stop",
                GLFW.GLFW_KEY_V,
                FLASHBACK_CATEGORY
        ));

        configMenuKeybind = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.flashbackrecord.config",
                GLFW.GLFW_KEY_O,
                FLASHBACK_CATEGORY
        ));

        // Runs after every client tick. Keybinds are handled before the world check, so the config
        // key works even with no world loaded.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (suppressTicks > 0) suppressTicks--;
            FlashbackrecordConfig cfg = FlashbackrecordConfig.INSTANCE;

            // HANDLE KEYBINDS
            while (startRecordingKeybind.method_1436()) {
                if (client.field_1724 != null) forceCommand(client, "flashback start");
            }
            while (configMenuKeybind.method_1436()) {
                if (client != null) {
                    // The currently open screen (the same field the SCREENS checks test) is handed
                    // to FlashbackrecordConfigScreen.create.
                    client.method_1507(FlashbackrecordConfigScreen.create(client.field_1755));
                }
            }
            while (stopRecordingKeybind.method_1436()) {
                if (client.field_1724 != null) {
                    // Block manual stop if preventManualStop is enabled
                    if (cfg.preventManualStop) {
                        client.field_1705.method_1758(
                                class_2561.method_43470("Manual Stop Disabled!")
                                        .method_27692(class_124.field_1061),
                                false
                        );
                    } else {
                        forceCommand(client, "flashback finish");
                    }
                }
            }

            // With no world or player, only wasPlayerSpotted and wasDeadPvp are cleared; the other
            // was* flags keep their old values. For example, rejoining in the Nether after leaving
            // from there fires no enter trigger. isRecording is cleared without sending finish.
            if (client.field_1687 == null || client.field_1724 == null) {
                wasPlayerSpotted = wasDeadPvp = isRecording = false; recordTimer = 0; afkTicks = 0; return;
            }

            // TIMERS
            if (isRecording) {
                // parseDuration runs on every tick; with the default "5m" the limit is 6000 ticks.
                // Finish is called directly, so it ends the recording even in marker mode or with
                // preventManualStop set. Because finish clears isRecording, it fires once.
                recordTimer++;
                if (cfg.enableMaxLength) {
                    int maxTicks = parseDuration(cfg.maxLengthDuration);
                    if (recordTimer >= maxTicks) forceCommand(client, "flashback finish");
                }
            }

            // Position and both angles must match exactly. Any change resets the counter and
            // refreshes the snapshot. While this option is off, the snapshot is not updated.
            if (cfg.autoStopOnStandStill) {
                if (client.field_1724.method_19538().equals(lastPos) && client.field_1724.method_36454() == lastYaw && client.field_1724.method_36455() == lastPitch) {
                    afkTicks++;
                    // Testing for exactly 601 fires once per still period, about 30 seconds at 20
                    // ticks per second, while afkTicks keeps climbing past it.
                    if (afkTicks == 601) {
                        fireStopTrigger(client);
                    }
                } else {
                    afkTicks = 0;
                    lastPos = client.field_1724.method_19538(); lastYaw = client.field_1724.method_36454(); lastPitch = client.field_1724.method_36455();
                }
            }

            // PLAYER DETECTION
            if (cfg.autoRecordOnPlayerSpotted) {
                boolean nearby = false;
                // No player counts as nearby until the local player's field_6012 exceeds 60.
                if (client.field_1724.field_6012 > 60) {
                    for (class_742 p : client.field_1687.method_18456()) {
                        // The local player is skipped both by reference and by matching
                        // method_5667, and players for which method_7325 is true are ignored.
                        if (p != client.field_1724 && !p.method_5667().equals(client.field_1724.method_5667()) && !p.method_7325()) {
                            // Compared with 128 * 128 = 16384, a squared threshold, so the test
                            // stands for 128 units without taking a square root.
                            if (p.method_5858(client.field_1724) <= (128 * 128)) { nearby = true; break; }
                        }
                    }
                }
                if (nearby && !wasPlayerSpotted) { fireStartTrigger(client); }
                wasPlayerSpotted = nearby;
            }

            // COMBAT & DEATH
            boolean isDeadPvp = client.field_1724.method_29504();
            if (isDeadPvp && !wasDeadPvp && cfg.autoRecordOnAttack) {
                if (client.field_1687.method_8510() - lastPlayerAttackTime <= 300) fireStopTrigger(client);
            }
            wasDeadPvp = isDeadPvp;

            boolean isDeadAny = client.field_1724.method_29504();
            if (isDeadAny && !wasDeadAny) {
                // With both options on and not in marker mode, one death starts and then at once
                // finishes a recording in the same tick; if a recording is already running, only
                // the finish takes effect.
                if (cfg.autoRecordOnDeathAny) fireStartTrigger(client);
                if (cfg.autoStopOnDeath) fireStopTrigger(client);
            }
            wasDeadAny = isDeadAny;

            boolean isLow = client.field_1724.method_6032() <= 6.0f;
            if (isLow && !wasLowHealth && cfg.autoRecordOnLowHealth) fireStartTrigger(client);
            wasLowHealth = isLow;

            // STATUS / EFFECTS
            boolean isDark = client.field_1724.method_6059(class_1294.field_38092);
            if (isDark && !wasDarkness && cfg.autoRecordOnDarkness) fireStartTrigger(client);
            wasDarkness = isDark;

            boolean isWither = client.field_1724.method_6059(class_1294.field_5920);
            if (isWither && !wasWither && cfg.autoRecordOnWitherEffect) fireStartTrigger(client);
            wasWither = isWither;

            boolean isPoison = client.field_1724.method_6059(class_1294.field_5899);
            if (isPoison && !wasPoison && cfg.autoRecordOnPoison) fireStartTrigger(client);
            wasPoison = isPoison;

            boolean isLevitation = client.field_1724.method_6059(class_1294.field_5902);
            if (isLevitation && !wasLevitation && cfg.autoRecordOnLevitation) fireStartTrigger(client);
            wasLevitation = isLevitation;

            boolean isFire = client.field_1724.method_5809();
            if (isFire && !wasOnFire && cfg.autoRecordOnFire) fireStartTrigger(client);
            wasOnFire = isFire;

            // The condition only counts once method_32312 goes above 100.
            boolean isFreeze = client.field_1724.method_32312() > 100;
            if (isFreeze && !wasFreezing && cfg.autoRecordOnFreezing) fireStartTrigger(client);
            wasFreezing = isFreeze;

            // POSITION / ENVIRONMENT
            boolean inNether = client.field_1687.method_27983() == class_1937.field_25180;
            if (inNether && !wasInNether && cfg.autoRecordOnEnterNether) fireStartTrigger(client);
            if (!inNether && wasInNether && cfg.autoStopOnLeaveDim) fireStopTrigger(client);
            wasInNether = inNether;

            boolean inEnd = client.field_1687.method_27983() == class_1937.field_25181;
            if (inEnd && !wasInEnd && cfg.autoRecordOnEnterEnd) fireStartTrigger(client);
            if (!inEnd && wasInEnd && cfg.autoStopOnLeaveDim) fireStopTrigger(client);
            wasInEnd = inEnd;

            boolean isBelow0 = client.field_1724.method_23318() < 0;
            if (isBelow0 && !wasBelow0 && cfg.autoRecordOnYBelow0) fireStartTrigger(client);
            wasBelow0 = isBelow0;

            boolean isRaining = client.field_1687.method_8419();
            if (isRaining && !wasRaining && cfg.autoRecordOnRain) fireStartTrigger(client);
            wasRaining = isRaining;

            // MISC
            boolean isFly = client.field_1724.method_6128();
            if (isFly && !wasFlying && cfg.autoRecordOnElytra) fireStartTrigger(client);
            wasFlying = isFly;

            // Counts only once field_6017 exceeds 10.0f, so short drops do not fire.
            boolean isFall = client.field_1724.field_6017 > 10.0f;
            if (isFall && !wasHighFall && cfg.autoRecordOnHighFall) fireStartTrigger(client);
            wasHighFall = isFall;

            boolean isSub = client.field_1724.method_5869();
            if (isSub && !wasSubmerged && cfg.autoRecordOnSubmerged) fireStartTrigger(client);
            wasSubmerged = isSub;

            boolean isSwim = client.field_1724.method_5681();
            if (isSwim && !wasSwimming && cfg.autoRecordOnSwimming) fireStartTrigger(client);
            wasSwimming = isSwim;

            boolean isRide = client.field_1724.method_5765();
            if (isRide && !wasRiding && cfg.autoRecordOnRiding) fireStartTrigger(client);
            wasRiding = isRide;

            boolean isCrouch = client.field_1724.method_18276();
            if (isCrouch && !wasCrouching && cfg.autoRecordOnCrouching) fireStartTrigger(client);
            wasCrouching = isCrouch;

            boolean isSprint = client.field_1724.method_5624();
            if (isSprint && !wasSprinting && cfg.autoRecordOnSprinting) fireStartTrigger(client);
            wasSprinting = isSprint;

            boolean isEat = client.field_1724.method_6115();
            if (isEat && !wasEating && cfg.autoRecordOnEating) fireStartTrigger(client);
            wasEating = isEat;

            boolean isBlock = client.field_1724.method_6039();
            if (isBlock && !wasBlocking && cfg.autoRecordOnBlocking) fireStartTrigger(client);
            wasBlocking = isBlock;

            // Sleep is one of the few conditions with both a start edge and a stop edge.
            boolean isSleep = client.field_1724.method_6113();
            if (isSleep && !wasSleeping && cfg.autoRecordOnSleep) fireStartTrigger(client);
            if (!isSleep && wasSleeping && cfg.autoStopOnWakeUp) fireStopTrigger(client);
            wasSleeping = isSleep;

            boolean isInv = client.field_1724.method_5767();
            if (isInv && !wasInvisible && cfg.autoRecordOnInvisible) fireStartTrigger(client);
            wasInvisible = isInv;

            boolean is30 = client.field_1724.field_7520 >= 30;
            if (is30 && !wasLevel30 && cfg.autoRecordOnLevel30) fireStartTrigger(client);
            wasLevel30 = is30;

            // SCREENS
            boolean isInvOpen = client.field_1755 instanceof class_465;
            if (isInvOpen && !wasInvOpen && cfg.autoRecordOnInventoryOpen) fireStartTrigger(client);
            if (!isInvOpen && wasInvOpen && cfg.autoStopOnInventoryClose) fireStopTrigger(client);
            wasInvOpen = isInvOpen;

            boolean isTrading = client.field_1755 instanceof class_492;
            if (isTrading && !wasTrading && cfg.autoRecordOnTrading) fireStartTrigger(client);
            wasTrading = isTrading;

            boolean isTyping = client.field_1755 instanceof class_408;
            if (isTyping && !wasTyping && cfg.autoRecordOnTyping) fireStartTrigger(client);
            wasTyping = isTyping;

            // The pause screen has only a stop trigger, with no start counterpart.
            boolean isPause = client.field_1755 instanceof class_433;
            if (isPause && !wasPauseOpen && cfg.autoStopOnPause) fireStopTrigger(client);
            wasPauseOpen = isPause;
        });
    }

    /**
     * Updates local state and feedback for the three known commands, opens the suppression window,
     * then dispatches. Start returns early while recording and finish returns early when idle, so
     * neither sends a duplicate. Mark has no guard, and any other command skips straight to
     * suppression and dispatch.
     */
    public static void forceCommand(class_310 client, String command) {
        FlashbackrecordConfig cfg = FlashbackrecordConfig.INSTANCE;

        // Handle Recording State locally
        if (command.equals("flashback start")) {
            if (isRecording) return;
            isRecording = true;
            recordTimer = 0;

            if (cfg.playSoundOnStart && client.field_1724 != null) {
                // Start, stop and mark play the same sound with a different second argument (2.0F,
                // 0.5F, 1.5F), so they can be told apart by ear.
                client.method_1483().method_4873(class_1109.method_4758(class_3417.field_14622.comp_349(), 2.0F));
            }
            if (cfg.actionbarNotification && client.field_1724 != null) {
                client.field_1705.method_1758(class_2561.method_43470("Flashback Started!").method_27692(class_124.field_1061), false);
            }

        } else if (command.equals("flashback finish")) {
            if (!isRecording) return; // Protect against double-firing
            isRecording = false;

            if (cfg.playSoundOnStop && client.field_1724 != null) {
                client.method_1483().method_4873(class_1109.method_4758(class_3417.field_14622.comp_349(), 0.5F));
            }
            if (cfg.actionbarNotification && client.field_1724 != null) {
                client.field_1705.method_1758(class_2561.method_43470("Flashback Saved!").method_27692(class_124.field_1060), false);
            }

        } else if (command.equals("flashback mark")) {
            if (cfg.playSoundOnStart && client.field_1724 != null) {
                // Mark sound is always allowed as long as playSoundOnStart is on
                client.method_1483().method_4873(class_1109.method_4758(class_3417.field_14622.comp_349(), 1.5F));
            }
            if (cfg.actionbarNotification && client.field_1724 != null) {
                client.field_1705.method_1758(class_2561.method_43470("Flashback Marker Created!").method_27692(class_124.field_1054), false);
            }
        }

        // Set whenever either option is on, even when no command ends up being sent.
        if (cfg.disableToasts || cfg.disableChatMessages) suppressTicks = 5;

        // Execute the Flashback command via Fabric's client command dispatcher, falling back to the network handler
        if (client.field_1724 != null) {
            // Accepts the command with or without a leading slash. The dispatcher gets it without
            // the slash, and the fallback adds the slash back.
            String cleanCommand = command.startsWith("/") ? command.substring(1) : command;
            try {
                ClientCommandInternals.executeCommand(cleanCommand);
            } catch (Exception e) {
                // If the client dispatcher throws, the slash-prefixed command goes out through the
                // player's field_3944 instead.
                client.field_1724.field_3944.method_45729("/" + cleanCommand);
            }
        }
    }
}
