// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.Level): block states and block entities by position (y -64..319), item drops, ray clipping.
package net.minecraft.world.level;

import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(new ResourceLocation("dimension"), new ResourceLocation("overworld"));
    public static final int MIN_Y = -64, MAX_Y = 319;

    protected final Map<Long, BlockState> blocks;
    protected final Map<Long, BlockEntity> blockEntities;
    protected final List<ItemEntity> drops;
    private final boolean clientSide;

    /** The maps are shared by a server level and the client level that mirrors it. */
    protected Level(boolean clientSide, Map<Long, BlockState> blocks, Map<Long, BlockEntity> blockEntities, List<ItemEntity> drops) {
        this.clientSide = clientSide;
        this.blocks = blocks;
        this.blockEntities = blockEntities;
        this.drops = drops;
    }

    /** A level showing the same blocks, block entities and drops as another. */
    protected Level(boolean clientSide, Level shared) { this(clientSide, shared.blocks, shared.blockEntities, shared.drops); }

    @Override public boolean m_5776_() { return clientSide; }
    /** dimension */
    public ResourceKey<Level> m_46472_() { return f_46428_; }
    /** registryAccess */
    public RegistryAccess m_9598_() { return RegistryAccess.EMPTY; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.m_123342_() < MIN_Y || pos.m_123342_() > MAX_Y; }
    /** isLoaded: every column is loaded inside the build height */
    public boolean m_46749_(BlockPos pos) { return !isOutsideBuildHeight(pos); }
    /** mayInteract: no spawn protection in the integrated server */
    public boolean m_7966_(Player player, BlockPos pos) { return true; }
    /** sendBlockUpdated: nothing to send in-process */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Dropped item entities, oldest first. */
    public List<ItemEntity> getDrops() { return drops; }
    /** addFreshEntity: keeps dropped items */
    public boolean m_7967_(Entity e) {
        if (e instanceof ItemEntity ie) drops.add(ie);
        return true;
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = isOutsideBuildHeight(pos) ? null : blocks.get(pos.m_121878_());
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }

    /** setBlock; flag 16 skips the neighbours' shape updates. False when nothing changed. */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    private boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        if (isOutsideBuildHeight(pos)) return false;
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key); else blocks.put(key, state);
        BlockEntity oldBe = blockEntities.get(key);
        if (old.m_60734_() != state.m_60734_()) {
            if (oldBe != null) {
                blockEntities.remove(key);
                if (oldBe instanceof Container c) dropContents(pos, c);
            }
            if (state.m_60734_() instanceof EntityBlock eb) blockEntities.put(key, eb.newBlockEntity(pos.m_7949_(), state));
        }
        if ((flags & 16) == 0 && depth > 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                if (ns.m_60795_()) continue;
                BlockState updated = ns.m_60728_(d.m_122424_(), state, this, np, pos);
                if (updated != ns) setBlock(np, updated, flags & ~1, depth - 1);
            }
        }
        return true;
    }

    /** A container's items spill out when its block goes away, as in Minecraft. */
    private void dropContents(BlockPos pos, Container c) {
        for (int i = 0; i < c.m_6643_(); i++) {
            ItemStack s = c.m_8020_(i);
            if (!s.m_41619_()) Block.popResource(this, pos, s);
        }
    }

    /** destroyBlock: removes the block (leaving air; no waterlogging is modelled), dropping its item when asked. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity entity) {
        BlockState s = m_8055_(pos);
        if (s.m_60795_()) return false;
        if (drop) Block.m_49881_(s, this, pos, m_7702_(pos), entity, ItemStack.f_41583_);
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** clip: marches the ray cell by cell; the first non-air block (fluids only when asked) is hit on the face it enters. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double ddx = sx != 0 ? 1 / Math.abs(dx) : Double.POSITIVE_INFINITY;
        double ddy = sy != 0 ? 1 / Math.abs(dy) : Double.POSITIVE_INFINITY;
        double ddz = sz != 0 ? 1 / Math.abs(dz) : Double.POSITIVE_INFINITY;
        double tx = sx > 0 ? (x + 1 - from.f_82479_) * ddx : sx < 0 ? (from.f_82479_ - x) * ddx : Double.POSITIVE_INFINITY;
        double ty = sy > 0 ? (y + 1 - from.f_82480_) * ddy : sy < 0 ? (from.f_82480_ - y) * ddy : Double.POSITIVE_INFINITY;
        double tz = sz > 0 ? (z + 1 - from.f_82481_) * ddz : sz < 0 ? (from.f_82481_ - z) * ddz : Double.POSITIVE_INFINITY;
        while (true) {
            double t;
            Direction face;
            if (tx <= ty && tx <= tz) { t = tx; x += sx; tx += ddx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; y += sy; ty += ddy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; z += sz; tz += ddz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
            if (!(t <= 1)) break;
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = m_8055_(p);
            if (!s.m_60795_() && (s.m_60819_().m_76178_() || ctx.getFluid() != ClipContext.Fluid.NONE))
                return new BlockHitResult(new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t), face, p, false);
        }
        return BlockHitResult.miss(to, Direction.getNearest(-dx, -dy, -dz), BlockPos.m_274446_(to));
    }
}
