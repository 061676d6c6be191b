/*
 * Holds every option as a public field with its default and stores it as pretty-printed JSON in
 * flashbackrecord.json under the Fabric config directory. load replaces the shared INSTANCE with
 * the parsed file, or writes the defaults when there is no file. save writes INSTANCE back.
 * Readers fetch INSTANCE each time instead of caching it, so a replaced instance is seen on the
 * next read.
 */
package games.flashbackrecord.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.fabricmc.loader.api.FabricLoader;

public class FlashbackrecordConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, from the directory Fabric reports.
     */
    private static final File FILE = FabricLoader.getInstance().getConfigDir().resolve("flashbackrecord.json").toFile();

    // GUI
    public boolean disableToasts = false;
    public boolean disableChatMessages = false;
    public boolean actionbarNotification = false; // False by default

    // Feedback / Sounds
    public boolean playSoundOnStart = false; // False by default
    public boolean playSoundOnStop = false; // False by default
    public boolean preventManualStop = false; // False by default

    // Trigger Actions
    public boolean triggersCreateMarker = false; // False by default

    public boolean onlyMarkWhenRecording = false; // False by default

    // COMBAT
    public boolean autoRecordOnAttack = false;
    public boolean autoRecordOnPlayerKill = false;
    public boolean autoRecordOnPlayerSpotted = false;
    public boolean autoRecordOnLowHealth = false;
    public boolean autoRecordOnDeathAny = false;

    // EFFECTS
    public boolean autoRecordOnDarkness = false;
    public boolean autoRecordOnWitherEffect = false;
    public boolean autoRecordOnFire = false;
    public boolean autoRecordOnFreezing = false;
    public boolean autoRecordOnPoison = false;
    public boolean autoRecordOnLevitation = false;

    // POSITION / ENVIRONMENT
    public boolean autoRecordOnEnterNether = false;
    public boolean autoRecordOnEnterEnd = false;
    public boolean autoRecordOnElytra = false;
    public boolean autoRecordOnHighFall = false;
    public boolean autoRecordOnSubmerged = false;
    public boolean autoRecordOnSwimming = false;
    public boolean autoRecordOnRiding = false;
    public boolean autoRecordOnYBelow0 = false;
    public boolean autoRecordOnRain = false;

    // PLAYER ACTIONS / MISC
    public boolean autoRecordOnCrouching = false;
    public boolean autoRecordOnSprinting = false;
    public boolean autoRecordOnEating = false;
    public boolean autoRecordOnBlocking = false;
    public boolean autoRecordOnSleep = false;
    public boolean autoRecordOnInvisible = false;
    public boolean autoRecordOnLevel30 = false;
    public boolean autoRecordOnInventoryOpen = false;
    public boolean autoRecordOnTrading = false;
    public boolean autoRecordOnTyping = false;

    // STOP TRIGGERS
    public boolean autoStopOnLeaveDim = false;
    public boolean autoStopOnWakeUp = false;
    public boolean autoStopOnInventoryClose = false;
    public boolean autoStopOnPause = false;
    public boolean autoStopOnDeath = false;
    public boolean autoStopOnStandStill = false;

    public boolean enableMaxLength = false; // False by default
    public String maxLengthDuration = "5m"; // Default to 5 minutes

    /**
     * Starts as all defaults and is swapped out wholesale by load rather than edited in place.
     */
    public static FlashbackrecordConfig INSTANCE = new FlashbackrecordConfig();

    public static void load() {
        if (FILE.exists()) {
            try (FileReader reader = new FileReader(FILE)) {
                // Gson builds the object through the no-argument constructor, so options absent
                // from the file keep their declared defaults. Those defaults are not written back
                // until save runs.
                FlashbackrecordConfig loaded = GSON.fromJson(reader, FlashbackrecordConfig.class);
                // An empty file parses to null; keep the defaults then
                if (loaded != null) INSTANCE = loaded;
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            // Creates the file with defaults on first run, so users have something to edit.
            save();
        }
    }

    public static void save() {
        // Overwrites the whole file with the current INSTANCE; errors are printed and otherwise
        // ignored.
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(INSTANCE, writer);
        } catch (Exception e) { e.printStackTrace(); }
    }
}
