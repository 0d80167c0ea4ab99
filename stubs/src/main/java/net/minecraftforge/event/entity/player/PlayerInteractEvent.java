// Stand-in for Forge 1.20.1 (net.minecraftforge.event.entity.player.PlayerInteractEvent): a player's clicks on blocks or on nothing.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    protected PlayerInteractEvent(Player player) { super(player); }

    public Level getLevel() { return getEntity().m_9236_(); }

    @Cancelable
    public static class LeftClickBlock extends PlayerInteractEvent {
        /**
         * Takes only the player; Forge's event also carries the clicked position, face and hand.
         */
        public LeftClickBlock(Player player) { super(player); }
    }

    @Cancelable
    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(Player player) { super(player); }
    }
}
