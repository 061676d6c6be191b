/*
 * Drives the whole mod through Launcher.main, each time in a JUnit temporary game folder with an
 * optional settings file and a script of input lines, except the parseDuration test, which calls
 * FlashbackrecordClient.parseDuration directly. The run helper captures standard output and error
 * as one string. Tests check that string for ordered substrings, for counts, or for the slices
 * between the script's "chat -" markers. Runs within one test method share the folder, so a later
 * run starts from the settings an earlier one saved.
 */
package games.flashbackrecord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.flashbackrecord.client.FlashbackrecordClient;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import net.fabricmc.loader.impl.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the start: the stand-in loader applies the mixins and calls the entrypoints of fabric.mod.json. */
class FlashbackrecordTest {
    /**
     * JUnit gives each test method a new empty folder, so separate tests never see each other's
     * files.
     */
    @TempDir
    Path dir;

    /** Runs the start on settings (null: no file) and input lines, in its own game folder; returns what it prints. */
    private String run(String settings, String input, String... args) throws Exception {
        // An empty string still writes an empty file; only null leaves the mod to create its own.
        if (settings != null) Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("flashbackrecord.json"), settings);
        List<String> all = new ArrayList<>(List.of(args));
        // Files.writeString returns the input file's path, which goes last, after --dir and the
        // folder, as the file of input lines.
        all.addAll(List.of("--dir", dir.toString(), Files.writeString(dir.resolve("input.txt"), input).toString()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One auto-flushing stream takes both outputs, so stack traces appear in the returned text
        // in order with the rest.
        PrintStream stdout = System.out, stderr = System.err, capture = new PrintStream(out, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            Launcher.main(all.toArray(String[]::new));
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        return out.toString();
    }

    /** Settings with the named options on. */
    private static String on(String... options) {
        return Arrays.stream(options).map(option -> "\"" + option + "\": true").collect(Collectors.joining(", ", "{", "}"));
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences: "x ab ab"
        // split on "ab" gives three pieces, hence 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** The parts of the output between the input's "chat -" lines. */
    private static String[] steps(String out) {
        // Piece n is what follows the n-th marker; limit -1 keeps an empty last piece, so a step
        // that printed nothing reads as "".
        return out.split("\\[chat] -\n", -1);
    }

    private String settingsFile() throws Exception {
        return Files.readString(dir.resolve("config/flashbackrecord.json"));
    }

    @Test
    void loadCreatesDefaultSettingsAndBindsThreeKeys() throws Exception {
        String out = run(null, "");
        assertTrue(out.contains("Start Recording = R\n[key] Flashback Record: Stop Recording = V\n[key] Flashback Record: Open Settings = O\n"), out);
        assertTrue(settingsFile().contains("\"maxLengthDuration\": \"5m\""));
    }

    @Test
    void startKeyStartsOnceWithFeedback() throws Exception {
        // The second R comes while recording and must add nothing; the sound and the action bar
        // come before the command, and the toast follows it.
        String out = run(on("playSoundOnStart", "actionbarNotification"), "key R\ntick\nkey R\ntick\n");
        assertTrue(out.endsWith("[sound] ding pitch 2.0\n[actionbar] Flashback Started! (red)\n[command] flashback start\n[toast] Recording started\n"), out);
        assertEquals(1, count(out, "flashback start"));
    }

    @Test
    void stopKeyFinishesUnlessManualStopIsPrevented() throws Exception {
        String out = run(on("playSoundOnStop", "actionbarNotification"), "chat -\nkey V\ntick\nchat -\nkey R\ntick\nchat -\nkey V\ntick\n");
        assertEquals("", steps(out)[1], "finish while not recording");
        assertEquals("[sound] ding pitch 0.5\n[actionbar] Flashback Saved! (green)\n[command] flashback finish\n[toast] Recording saved\n", steps(out)[3]);

        // New settings replace the earlier file; with preventManualStop the V press only warns and
        // sends no finish.
        out = run(on("preventManualStop", "actionbarNotification"), "key R\ntick\nchat -\nkey V\ntick\n");
        assertEquals("[actionbar] Manual Stop Disabled! (red)\n", steps(out)[1]);
    }

    @Test
    void settingsScreenSavesOnlyOnSaveAndClosesToItsParent() throws Exception {
        String out = run(null, """
                screen inventory
                key O
                tick
                option Auto-Record on Fire = true
                close
                key O
                tick
                option Duration = 30s
                option Show Flashback Toasts = false
                save
                close
                """);
        assertEquals(3, count(out, "[screen] Inventory\n"), "closing returns to the parent");
        // The six-space indent appears only in the screen listing, not in the [option] echo, so
        // this checks the reopened listing.
        assertFalse(out.contains("Auto-Record on Fire = true\n      Auto"), "an unsaved edit is dropped");
        assertTrue(settingsFile().contains("\"maxLengthDuration\": \"30s\""));
        // Turning the shown toggle off stores disableToasts as true.
        assertTrue(settingsFile().contains("\"disableToasts\": true"), "the toast toggle is inverted");
        assertTrue(settingsFile().contains("\"autoRecordOnFire\": false"));

        // This run starts from the saved file, so the listing shows 30s and toasts hidden;
        // resetting and saving restores disableToasts false.
        out = run(null, "key O\ntick\nreset Show Flashback Toasts\nsave\n");
        assertTrue(out.contains("Show Flashback Toasts = false\n") && out.contains("Duration = 30s\n"), out);
        assertTrue(settingsFile().contains("\"disableToasts\": false"), "reset shows toasts again");
    }

    @Test
    void eachStartTriggerFiresOnceWhenItsConditionBegins() throws Exception {
        // Each option name is followed by the line that brings its condition about; no condition
        // is undone later.
        String[] triggers = {
                "autoRecordOnPlayerSpotted", "player 2 100", "autoRecordOnLowHealth", "set health 6", "autoRecordOnDeathAny", "set health 0",
                "autoRecordOnDarkness", "set darkness on", "autoRecordOnWitherEffect", "set wither on", "autoRecordOnPoison", "set poison on",
                "autoRecordOnLevitation", "set levitation on", "autoRecordOnFire", "set fire on", "autoRecordOnFreezing", "set frozen 101",
                "autoRecordOnEnterNether", "set dimension nether", "autoRecordOnEnterEnd", "set dimension end", "autoRecordOnYBelow0", "set pos 0 -1 0",
                "autoRecordOnRain", "set rain on", "autoRecordOnElytra", "set elytra on", "autoRecordOnHighFall", "set fall 10.5",
                "autoRecordOnSubmerged", "set submerged on", "autoRecordOnSwimming", "set swimming on", "autoRecordOnRiding", "set riding on",
                "autoRecordOnCrouching", "set crouching on", "autoRecordOnSprinting", "set sprinting on", "autoRecordOnEating", "set eating on",
                "autoRecordOnBlocking", "set blocking on", "autoRecordOnSleep", "set sleeping on", "autoRecordOnInvisible", "set invisible on",
                "autoRecordOnLevel30", "set level 30", "autoRecordOnInventoryOpen", "screen inventory", "autoRecordOnTrading", "screen trading",
                "autoRecordOnTyping", "screen chat"};
        List<String> options = new ArrayList<>(List.of("triggersCreateMarker"));
        // The 61 leading ticks land in step 0, which is never checked.
        StringBuilder input = new StringBuilder("tick 61\n");
        for (int i = 0; i < triggers.length; i += 2) {
            options.add(triggers[i]);
            input.append("chat -\n").append(triggers[i + 1]).append("\ntick 3\n");
        }
        String[] steps = steps(run(on(options.toArray(String[]::new)), input.toString()));
        // Pair i is step i / 2 + 1, because step 0 comes before the first marker: low health, at i
        // = 2, is step 2. One mark shows the trigger fires when its condition begins, not on each
        // tick it lasts.
        for (int i = 0; i < triggers.length; i += 2) assertEquals(1, count(steps[i / 2 + 1], "[command] flashback mark"), triggers[i]);
    }

    @Test
    void eachStopRuleFinishesTheRecording() throws Exception {
        String[] rules = {"", "set health 0", "set dimension nether", "set dimension overworld", "set dimension end", "set dimension overworld",
                "set sleeping on", "set sleeping off", "screen inventory", "screen none", "", "screen pause", "set yaw 10", "tick 599"};
        StringBuilder input = new StringBuilder();
        // For each pair: marker, setup, a tick, R and a tick to start, then the stop line and a
        // tick; health 20 and no screen then clear the way for the next pair.
        for (int i = 0; i < rules.length; i += 2) input.append("chat -\n").append(rules[i]).append("\ntick\nkey R\ntick\n").append(rules[i + 1]).append("\ntick\nset health 20\nscreen none\n");
        String[] steps = steps(run(on("autoStopOnDeath", "autoStopOnLeaveDim", "autoStopOnWakeUp", "autoStopOnInventoryClose", "autoStopOnPause", "autoStopOnStandStill"), input.toString()));
        for (int i = 0; i < rules.length; i += 2) assertEquals(1, count(steps[i / 2 + 1], "[command] flashback finish"), rules[i + 1]);
    }

    @Test
    void standingStillMarksOnceAfter601Ticks() throws Exception {
        // After the yaw is set, 601 ticks give no mark, the next tick gives one, and 1000 more
        // give none.
        String[] steps = steps(run(on("autoStopOnStandStill", "triggersCreateMarker"), "set yaw 1\ntick 601\nchat -\ntick\nchat -\ntick 1000\n"));
        assertEquals(0, count(steps[0], "flashback mark"));
        assertEquals(1, count(steps[1], "flashback mark"));
        assertEquals(0, count(steps[2], "flashback mark"));
    }

    @Test
    void maxLengthFinishesOnceTheDurationHasPassed() throws Exception {
        // 1s is 20 ticks: the 19 ticks after the start finish nothing, the twentieth finishes, and
        // the 100 after it add nothing.
        String[] steps = steps(run("{\"enableMaxLength\": true, \"maxLengthDuration\": \"1s\"}", "key R\ntick 19\nchat -\ntick\nchat -\ntick 100\n"));
        assertEquals(0, count(steps[0], "flashback finish"));
        assertEquals(1, count(steps[1], "flashback finish"));
        assertEquals(0, count(steps[2], "flashback finish"));
    }

    @Test
    void parseDurationReadsHoursMinutesSecondsAndFallsBackToFiveMinutes() {
        // At 20 ticks a second, 2h is 2 × 3600 × 20 = 144000.
        assertEquals(144000, FlashbackrecordClient.parseDuration("2h"));
        // Surrounding blanks and an upper-case unit are accepted: 5 × 60 × 20 = 6000.
        assertEquals(6000, FlashbackrecordClient.parseDuration(" 5M "));
        assertEquals(600, FlashbackrecordClient.parseDuration("30s"));
        assertEquals(900, FlashbackrecordClient.parseDuration("45"));
        // A fraction is not read, so 1.5m yields the 6000 default rather than 1800.
        assertEquals(6000, FlashbackrecordClient.parseDuration("1.5m"));
    }

    @Test
    void markerModeMarksWithFeedbackAndOnlyWhileRecordingWhenAsked() throws Exception {
        // The fire trigger marks with pitch 1.5 and yellow; the pause, a stop rule, marks as well.
        String out = run(on("triggersCreateMarker", "autoRecordOnFire", "autoStopOnPause", "playSoundOnStart", "actionbarNotification"), "set fire on\ntick\nscreen pause\ntick\n");
        assertTrue(out.contains("[sound] ding pitch 1.5\n[actionbar] Flashback Marker Created! (yellow)\n[command] flashback mark\n[chat] Not recording\n"), out);
        assertEquals(2, count(out, "[command] flashback mark"), "start and stop triggers mark");

        // Step 0 fires both triggers before any start; step 1 clears them, starts with R and fires
        // both again.
        String[] steps = steps(run(on("triggersCreateMarker", "onlyMarkWhenRecording", "autoRecordOnFire", "autoStopOnPause"),
                "set fire on\nscreen pause\ntick\nchat -\nset fire off\nscreen none\nkey R\ntick\nset fire on\nscreen pause\ntick\n"));
        assertEquals(0, count(steps[0], "flashback mark"));
        assertTrue(steps[1].endsWith("[command] flashback mark\n[chat] Marker added\n[command] flashback mark\n[chat] Marker added\n"), steps[1]);
    }

    @Test
    void triggersStartOnlyWhenNotRecordingAndStopOnlyWhenRecording() throws Exception {
        // A pause while nothing is recording and fire while recording both do nothing, which
        // leaves only R's start.
        String out = run(on("autoRecordOnFire", "autoStopOnPause"), "screen pause\ntick\nscreen none\nkey R\ntick\nset fire on\ntick\n");
        assertEquals(1, count(out, "[command]"), out);
    }

    @Test
    void combatPacketsStartOnHitStopOnDeathAndStartOnKill() throws Exception {
        // The first hit names 99, which no player line added; the second names player 2 and is
        // followed by death after 299 ticks; then come recovery, another hit and one status line
        // given twice.
        String[] steps = steps(run(on("autoRecordOnAttack", "autoRecordOnPlayerKill"),
                "player 2 5\ndamage 1 99\ntick\nchat -\ndamage 1 2\ntick 299\nset health 0\ntick\nchat -\nset health 20\ntick\ndamage 2 1\nstatus 2 3\nstatus 2 3\n"));
        assertEquals(0, count(steps[0], "[command]"), "a hit by no player");
        // Death finishes the recording the hit started, although autoStopOnDeath is off.
        assertTrue(steps[1].equals("[command] flashback start\n[toast] Recording started\n[command] flashback finish\n[toast] Recording saved\n"), steps[1]);
        assertEquals("[command] flashback start\n[toast] Recording started\n", steps[2], "the kill starts, once");
    }

    @Test
    void quietFeedbackDropsToastsAndChatForFiveTicks() throws Exception {
        // The started toast and a toast after five ticks are dropped; a toast after six ticks
        // shows, and the action bar still shows.
        String out = run("{\"disableToasts\": true, \"actionbarNotification\": true}", "key R\ntick 5\ntoast within\ntick\ntoast after\n");
        assertTrue(out.endsWith("[actionbar] Flashback Started! (red)\n[command] flashback start\n[toast] after\n"), out);

        // The mark's Not recording reply falls in the window and is dropped; a chat line after six
        // ticks shows.
        out = run("{\"disableChatMessages\": true, \"triggersCreateMarker\": true, \"autoRecordOnFire\": true}", "set fire on\ntick 6\nchat later\n");
        assertTrue(out.endsWith("[command] flashback mark\n[chat] later\n"), out);

        out = run(on("actionbarNotification"), "key R\ntick\n");
        assertTrue(out.endsWith("[toast] Recording started\n"), out);
    }

    @Test
    void withoutWorldKeysAreDrainedAndRecordingIsCleared() throws Exception {
        // R and V pressed while out of the world do nothing after joining; the later R starting
        // again shows the recording state was cleared on leave.
        String out = run(null, "key R\ntick\nleave\nkey R\nkey V\ntick\njoin\ntick\nkey R\ntick\n");
        assertEquals(2, count(out, "[command] flashback start"), out);
        assertEquals(0, count(out, "finish"), out);
    }

    @Test
    void withoutClientCommandTheCommandGoesToTheServer() throws Exception {
        assertTrue(run(null, "key R\ntick\n", "--no-recorder").endsWith("[server] /flashback start\n"));
    }

    @Test
    void dataGenerationRunsAndWritesNothing() throws Exception {
        assertEquals("[datagen] done\n", run(null, "", "--datagen"));
        assertFalse(Files.exists(dir.resolve("config")));
    }

    @Test
    void emptyOrBrokenSettingsKeepTheDefaults() throws Exception {
        assertTrue(run("", "key R\ntick\n").endsWith("[command] flashback start\n[toast] Recording started\n"));
        String out = run("{broken", "key R\ntick\n");
        // The parse failure prints a stack trace through the captured error stream, and the
        // defaults still start.
        assertTrue(out.contains("Exception") && out.endsWith("[command] flashback start\n[toast] Recording started\n"), out);
        // The broken file is left as written and is not replaced with defaults.
        assertEquals("{broken", settingsFile());
    }
}
