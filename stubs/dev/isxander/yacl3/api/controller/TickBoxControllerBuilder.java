// Stand-in for the config screen library's tick box: reads an edit as true or false.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import java.util.function.Function;

public interface TickBoxControllerBuilder extends Function<String, Boolean> {
    static TickBoxControllerBuilder create(Option<Boolean> option) {
        return Boolean::parseBoolean;
    }
}
