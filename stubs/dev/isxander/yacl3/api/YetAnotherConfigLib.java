// Stand-in for the config screen library: a settings screen whose edits stay pending until saved.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

public class YetAnotherConfigLib {
    private class_2561 title;
    private final List<ConfigCategory> categories = new ArrayList<>();
    private Runnable saveFunction = () -> {};

    public static YetAnotherConfigLib createBuilder() { return new YetAnotherConfigLib(); }
    public YetAnotherConfigLib title(class_2561 title) { this.title = title; return this; }
    public YetAnotherConfigLib category(ConfigCategory category) { categories.add(category); return this; }
    public YetAnotherConfigLib save(Runnable saveFunction) { this.saveFunction = saveFunction; return this; }
    public YetAnotherConfigLib build() { return this; }

    public class_437 generateScreen(class_437 parent) {
        return new ConfigScreen(parent);
    }

    private Stream<Option<?>> options() {
        return categories.stream().flatMap(category -> category.groups.stream()).flatMap(group -> group.options.stream());
    }

    /** The settings screen. Its options are edited by their shown name; closing returns to the parent screen. */
    public class ConfigScreen extends class_437 {
        private final class_437 parent;

        ConfigScreen(class_437 parent) {
            super(title.toString());
            this.parent = parent;
        }

        /** Edits the named option; with no text, resets it to its default. */
        public void edit(String name, String text) {
            Option<?> option = options().filter(o -> o.name.equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("No option " + name));
            if (text == null) option.reset();
            else option.edit(text);
            System.out.println("[option] " + option);
        }

        /** Applies every pending value through its option's setter, then runs the save callback. */
        public void save() {
            options().forEach(Option::apply);
            saveFunction.run();
            System.out.println("[screen] saved");
        }

        @Override
        public void method_25419() {
            class_310.method_1551().method_1507(parent);
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(title.toString());
            for (ConfigCategory category : categories) {
                text.append("\n  ").append(category.name);
                for (OptionGroup group : category.groups) {
                    text.append("\n    ").append(group.name);
                    for (Option<?> option : group.options) text.append("\n      ").append(option);
                }
            }
            return text.toString();
        }
    }
}
