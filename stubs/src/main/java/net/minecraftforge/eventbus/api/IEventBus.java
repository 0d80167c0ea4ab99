// Stand-in for Forge 1.20.1 (net.minecraftforge.eventbus.api.IEventBus): register listeners and post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class: its static @SubscribeEvent methods; any other object: its instance @SubscribeEvent methods. Registering the same target twice counts once. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    /** Delivers the event to the listeners in registration order, stopping once it is canceled; returns whether it was canceled. */
    boolean post(Event event);
}
