// Stand-in for Forge 1.20.1 (net.minecraftforge.client.event.InputEvent): client input events (use/attack key clicks, mouse wheel).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        /**
         * Carries only the key mapping; Forge's event also gives the hand and whether it is an
         * attack or a use.
         */
        private final KeyMapping keyMapping;

        public InteractionKeyMappingTriggered(KeyMapping keyMapping) { this.keyMapping = keyMapping; }

        public KeyMapping getKeyMapping() { return keyMapping; }
    }

    @Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta;

        public MouseScrollingEvent(double scrollDelta) { this.scrollDelta = scrollDelta; }

        public double getScrollDelta() { return scrollDelta; }
    }
}
