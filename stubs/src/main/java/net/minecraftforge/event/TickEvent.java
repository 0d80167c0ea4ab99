// Stand-in for Forge 1.20.1 (net.minecraftforge.event.TickEvent): tick events; the client posts ClientTickEvent each tick.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    /**
     * Forge also has START; this stub has only END.
     */
    public enum Phase { END }

    public final Phase phase;

    public TickEvent(Phase phase) { this.phase = phase; }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(phase); }
    }
}
