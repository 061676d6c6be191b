// Stand-in for the loader API's client tick event: keeps the handlers for the game to call each tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_310;

public final class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>();

    public interface EndTick {
        void onEndTick(class_310 client);
    }

    public static class Event<T> {
        public final List<T> handlers = new ArrayList<>();

        public void register(T handler) {
            handlers.add(handler);
        }
    }
}
