// Stand-in for Forge 1.20.1 (net.minecraftforge.event.level.BlockEvent): block break/place events other mods may cancel.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        /**
         * Every argument is dropped; Forge's event keeps level, position, state and player for its
         * getters.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {}
    }

    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {
        public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, Entity entity) {}
    }
}
