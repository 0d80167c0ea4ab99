// Stand-in for Forge 1.20.1 (net.minecraftforge.client.event.RegisterKeyMappingsEvent): mod-bus event where mods hand their key mappings to the client options.
package net.minecraftforge.client.event;

import java.util.function.Consumer;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Consumer<KeyMapping> sink;

    public RegisterKeyMappingsEvent(Consumer<KeyMapping> sink) { this.sink = sink; }

    public void register(KeyMapping key) { sink.accept(key); }
}
