/*
 * Builds the YACL settings screen for the recorder. The screen has five categories of grouped
 * options, each bound through a getter and setter lambda to a field of one FlashbackrecordConfig
 * object. Almost every entry goes through buildToggle, which wraps a label and a description and
 * attaches a tick-box controller. The one free-text entry, the max-length duration, is built
 * inline with a string controller. Edits stay pending in YACL until the user saves; the setters
 * then write the fields and FlashbackrecordConfig::save runs. The finished screen is generated
 * with the caller's parent screen, so closing it returns there.
 */
package games.flashbackrecord.client;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;
import dev.isxander.yacl3.api.controller.TickBoxControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Holder of static builders only; it keeps no reference to the screens it creates. Each call to
 * create rereads the field values through the getters.
 */
public class FlashbackrecordConfigScreen {
    /**
     * Shared factory for on/off options. The getter and setter are the only link to stored state.
     * A toggle whose label means the opposite of its field must negate in both lambdas, as the
     * toast option does, and give the default of its label.
     */
    private static Option<Boolean> buildToggle(String name, String desc, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        // Form for toggles whose label reads the same way as their field, which is every toggle
        // here except the toast one. It fixes the reset value at false, so pressing reset on, say,
        // "Play Sound on Start" unticks the box and, once saved, writes playSoundOnStart = false.
        return buildToggle(name, desc, false, getter, setter);
    }

    // The default given to binding is the value YACL's reset restores. Every field defaults to
    // false, so an inverted option passes true: resetting "Show Flashback Toasts" ticks it.
    private static Option<Boolean> buildToggle(String name, String desc, boolean defaultValue, Supplier<Boolean> getter, Consumer<Boolean> setter) {
        // The label and description strings each pass through class_2561.method_43470 before YACL
        // takes them, and the description is wrapped by OptionDescription.of. The binding triple
        // is the whole link to the config: YACL calls getter to show the current state, calls
        // setter with the pending value on save, and restores defaultValue on reset. Trace for the
        // toast option with disableToasts true: the getter returns false, so the box shows
        // unticked; ticking it and saving calls setter(true), which stores disableToasts = false.
        return Option.<Boolean>createBuilder().name(class_2561.method_43470(name)).description(OptionDescription.of(class_2561.method_43470(desc))).binding(defaultValue, getter, setter).controller(TickBoxControllerBuilder::create).build();
    }

    /**
     * Builds a new screen on every call, so the values shown are whatever the config fields hold
     * at that moment. parent is handed straight to generateScreen as the screen to go back to on
     * close; create does not read or change it otherwise.
     */
    public static class_437 create(class_437 parent) {
        // Read once: every lambda below closes over this local, so the whole screen reads and
        // writes the object INSTANCE pointed to when create ran, not any object assigned to
        // INSTANCE later.
        FlashbackrecordConfig cfg = FlashbackrecordConfig.INSTANCE;
        // One builder chain that sets the title, adds each category with its groups and options in
        // display order, then registers the save hook, builds the tree and generates the screen.
        // Each group builder is closed with build() inside its category, and each category inside
        // the root, because category takes built groups and the root takes built categories. The
        // Duration option bypasses buildToggle because it binds a String with
        // StringControllerBuilder. Its reset value is "5m", and the typed text goes into
        // maxLengthDuration exactly as entered, so "30s" or "2h" reach the config unchanged.
        return YetAnotherConfigLib.createBuilder().title(class_2561.method_43470("Flashback Mega-Config"))

            .category(ConfigCategory.createBuilder().name(class_2561.method_43470("UI & Notifications"))
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("Visuals"))
                    .option(buildToggle("Show Flashback Toasts", "Shows / Hides flashback toasts.", true, () -> !cfg.disableToasts, val -> cfg.disableToasts = !val))
                    .option(buildToggle("Actionbar Overlay", "Shows custom text above hotbar.", () -> cfg.actionbarNotification, val -> cfg.actionbarNotification = val)).build())
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("Audio & Controls"))
                    .option(buildToggle("Play Sound on Start", "Plays a ding when recording starts.", () -> cfg.playSoundOnStart, val -> cfg.playSoundOnStart = val))
                    .option(buildToggle("Play Sound on Stop", "Plays a ding when recording stops.", () -> cfg.playSoundOnStop, val -> cfg.playSoundOnStop = val))
                    .option(buildToggle("Prevent Manual Stop", "Disables V key accidental stops.", () -> cfg.preventManualStop, val -> cfg.preventManualStop = val))
                    .option(buildToggle("Triggers Create Marker", "Triggers place a marker instead of starting/stopping.", () -> cfg.triggersCreateMarker, val -> cfg.triggersCreateMarker = val))
                    .option(buildToggle("Only Mark When Recording", "Prevents 'Not recording' spam if a trigger fires while not recording.", () -> cfg.onlyMarkWhenRecording, val -> cfg.onlyMarkWhenRecording = val)).build())
                .build())

            .category(ConfigCategory.createBuilder().name(class_2561.method_43470("Combat Triggers"))
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("PVP & Health"))
                    .option(buildToggle("Auto-Record on PVP Attack", "Starts when hit. Stops on death.", () -> cfg.autoRecordOnAttack, val -> cfg.autoRecordOnAttack = val))
                    .option(buildToggle("Auto-Record on Player Kill", "Starts/Marks when a player you attacked dies.", () -> cfg.autoRecordOnPlayerKill, val -> cfg.autoRecordOnPlayerKill = val))
                    .option(buildToggle("Auto-Record on Player Spotted", "Starts when players are nearby.", () -> cfg.autoRecordOnPlayerSpotted, val -> cfg.autoRecordOnPlayerSpotted = val))
                    .option(buildToggle("Auto-Record on Low Health", "Starts below 3 hearts.", () -> cfg.autoRecordOnLowHealth, val -> cfg.autoRecordOnLowHealth = val))
                    .option(buildToggle("Auto-Record on Death", "Starts moment you die.", () -> cfg.autoRecordOnDeathAny, val -> cfg.autoRecordOnDeathAny = val)).build())
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("Hazards"))
                    .option(buildToggle("Auto-Record on Darkness", "Starts if Warden nears.", () -> cfg.autoRecordOnDarkness, val -> cfg.autoRecordOnDarkness = val))
                    .option(buildToggle("Auto-Record on Wither", "Starts if Withering.", () -> cfg.autoRecordOnWitherEffect, val -> cfg.autoRecordOnWitherEffect = val))
                    .option(buildToggle("Auto-Record on Poison", "Starts if Poisoned.", () -> cfg.autoRecordOnPoison, val -> cfg.autoRecordOnPoison = val))
                    .option(buildToggle("Auto-Record on Levitation", "Starts if hit by Shulker.", () -> cfg.autoRecordOnLevitation, val -> cfg.autoRecordOnLevitation = val))
                    .option(buildToggle("Auto-Record on Fire", "Starts if burning.", () -> cfg.autoRecordOnFire, val -> cfg.autoRecordOnFire = val))
                    .option(buildToggle("Auto-Record on Freezing", "Starts if in Powder Snow.", () -> cfg.autoRecordOnFreezing, val -> cfg.autoRecordOnFreezing = val)).build())
                .build())

            .category(ConfigCategory.createBuilder().name(class_2561.method_43470("Exploration Triggers"))
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("Movement & World"))
                    .option(buildToggle("Auto-Record entering Nether", "Starts when portal traveling.", () -> cfg.autoRecordOnEnterNether, val -> cfg.autoRecordOnEnterNether = val))
                    .option(buildToggle("Auto-Record entering End", "Starts when portal traveling.", () -> cfg.autoRecordOnEnterEnd, val -> cfg.autoRecordOnEnterEnd = val))
                    .option(buildToggle("Auto-Record on Elytra", "Starts when flying.", () -> cfg.autoRecordOnElytra, val -> cfg.autoRecordOnElytra = val))
                    .option(buildToggle("Auto-Record High Fall", "Starts if falling far.", () -> cfg.autoRecordOnHighFall, val -> cfg.autoRecordOnHighFall = val))
                    .option(buildToggle("Auto-Record Submerged", "Starts if underwater.", () -> cfg.autoRecordOnSubmerged, val -> cfg.autoRecordOnSubmerged = val))
                    .option(buildToggle("Auto-Record Swimming", "Starts if swimming.", () -> cfg.autoRecordOnSwimming, val -> cfg.autoRecordOnSwimming = val))
                    .option(buildToggle("Auto-Record Riding", "Starts if in boat/minecart.", () -> cfg.autoRecordOnRiding, val -> cfg.autoRecordOnRiding = val))
                    .option(buildToggle("Auto-Record Y Below 0", "Starts deep underground.", () -> cfg.autoRecordOnYBelow0, val -> cfg.autoRecordOnYBelow0 = val))
                    .option(buildToggle("Auto-Record in Rain", "Starts if raining.", () -> cfg.autoRecordOnRain, val -> cfg.autoRecordOnRain = val)).build())
                .build())

            .category(ConfigCategory.createBuilder().name(class_2561.method_43470("Action Triggers"))
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("Player Actions"))
                    .option(buildToggle("Auto-Record Crouching", "Starts when sneaking.", () -> cfg.autoRecordOnCrouching, val -> cfg.autoRecordOnCrouching = val))
                    .option(buildToggle("Auto-Record Sprinting", "Starts when sprinting.", () -> cfg.autoRecordOnSprinting, val -> cfg.autoRecordOnSprinting = val))
                    .option(buildToggle("Auto-Record Eating", "Starts when consuming items.", () -> cfg.autoRecordOnEating, val -> cfg.autoRecordOnEating = val))
                    .option(buildToggle("Auto-Record Blocking", "Starts when using shield.", () -> cfg.autoRecordOnBlocking, val -> cfg.autoRecordOnBlocking = val))
                    .option(buildToggle("Auto-Record Sleeping", "Starts in bed.", () -> cfg.autoRecordOnSleep, val -> cfg.autoRecordOnSleep = val))
                    .option(buildToggle("Auto-Record Invisible", "Starts if drank invisibility.", () -> cfg.autoRecordOnInvisible, val -> cfg.autoRecordOnInvisible = val))
                    .option(buildToggle("Auto-Record Level 30", "Starts at 30 XP.", () -> cfg.autoRecordOnLevel30, val -> cfg.autoRecordOnLevel30 = val))
                    .option(buildToggle("Auto-Record Inventory", "Starts when opening inventory.", () -> cfg.autoRecordOnInventoryOpen, val -> cfg.autoRecordOnInventoryOpen = val))
                    .option(buildToggle("Auto-Record Trading", "Starts when opening Villager.", () -> cfg.autoRecordOnTrading, val -> cfg.autoRecordOnTrading = val))
                    .option(buildToggle("Auto-Record Typing", "Starts when chat opens.", () -> cfg.autoRecordOnTyping, val -> cfg.autoRecordOnTyping = val)).build())
                .build())

            .category(ConfigCategory.createBuilder().name(class_2561.method_43470("Auto-Stop Rules"))
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("Conditions"))
                    .option(buildToggle("Stop on Death", "Finishes recording when you die.", () -> cfg.autoStopOnDeath, val -> cfg.autoStopOnDeath = val))
                    .option(buildToggle("Stop on Leave Dimension", "Finishes recording on dimension exit.", () -> cfg.autoStopOnLeaveDim, val -> cfg.autoStopOnLeaveDim = val))
                    .option(buildToggle("Stop on Wake Up", "Finishes recording when leaving bed.", () -> cfg.autoStopOnWakeUp, val -> cfg.autoStopOnWakeUp = val))
                    .option(buildToggle("Stop on Inventory Close", "Finishes recording when closing menu.", () -> cfg.autoStopOnInventoryClose, val -> cfg.autoStopOnInventoryClose = val))
                    .option(buildToggle("Stop on Pause Menu", "Finishes recording on ESC.", () -> cfg.autoStopOnPause, val -> cfg.autoStopOnPause = val))
                    .option(buildToggle("Stop if AFK", "Finishes recording if you don't move for 30s.", () -> cfg.autoStopOnStandStill, val -> cfg.autoStopOnStandStill = val)).build())
                .group(OptionGroup.createBuilder().name(class_2561.method_43470("Max Length Rule"))
                    .option(buildToggle("Enable Max Length", "Force finishes after custom duration.", () -> cfg.enableMaxLength, val -> cfg.enableMaxLength = val))
                    .option(Option.<String>createBuilder().name(class_2561.method_43470("Duration")).description(OptionDescription.of(class_2561.method_43470("Ends with s (seconds), m (minutes), or h (hours). Example: 30s, 5m, 2h"))).binding("5m", () -> cfg.maxLengthDuration, val -> cfg.maxLengthDuration = val).controller(StringControllerBuilder::create).build()).build())
                .build())
            .save(FlashbackrecordConfig::save).build().generateScreen(parent);
    }
}
