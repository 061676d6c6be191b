// Stand-in for the config screen library's option and its builder: an edit stays pending until applied through the setter.
package dev.isxander.yacl3.api;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.class_2561;

public class Option<T> {
    String name;
    private T pending;
    private T defaultValue;
    private Supplier<T> getter;
    private Consumer<T> setter;
    private Function<String, T> controller;

    public static <T> Option<T> createBuilder() { return new Option<>(); }
    public Option<T> name(class_2561 name) { this.name = name.toString(); return this; }
    /**
     * The description is dropped here, whereas the library keeps it and shows it for the option on
     * its screen.
     */
    public Option<T> description(OptionDescription description) { return this; }
    public Option<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) { this.defaultValue = defaultValue; this.getter = getter; this.setter = setter; return this; }
    public Option<T> controller(Function<Option<T>, ? extends Function<String, T>> controller) { this.controller = controller.apply(this); return this; }
    public Option<T> build() { pending = getter.get(); return this; }

    void edit(String text) { pending = controller.apply(text); }
    void reset() { pending = defaultValue; }
    void apply() { setter.accept(pending); }

    @Override
    public String toString() {
        return name + " = " + pending;
    }
}
