// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.context.UseOnContext): a player using an item on a block face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;
    private final Level level;
    private final ItemStack stack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hit);
    }

    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player; this.hand = hand; this.hit = hit; this.level = level; this.stack = stack;
    }

    protected BlockHitResult getHitResult() { return hit; }
    public BlockPos getClickedPos() { return hit.m_82425_(); }
    public Direction getClickedFace() { return hit.m_82434_(); }
    public Vec3 getClickLocation() { return hit.m_82450_(); }
    public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    public Level getLevel() { return level; }
    public ItemStack getItemInHand() { return stack; }
    public Direction getHorizontalDirection() { return player == null ? Direction.NORTH : player.m_6350_(); }
    /** The axis direction the player looks along most (Minecraft's getNearestLookingDirection). */
    public Direction getNearestLookingDirection() {
        if (player == null) return Direction.NORTH;
        Vec3 l = player.m_20154_();
        return Direction.getNearest(l.f_82479_, l.f_82480_, l.f_82481_);
    }
}
