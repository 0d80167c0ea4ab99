// Stand-in for Minecraft 1.20.1 (net.minecraft.core.BlockPos): a block position, packable into a long as in Minecraft.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Always a new object, even for a zero offset or distance, where Minecraft returns this same
 * position; the two are equal either way.
 */
public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** of(long) */
    public static BlockPos m_122022_(long l) { return new BlockPos(getX(l), getY(l), getZ(l)); }
    /** containing(Position) */
    public static BlockPos m_274446_(Vec3 v) {
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) y & 0xFFFL) | ((long) z & 0x3FFFFFFL) << 12;
    }
    public static int getX(long l) { return (int) (l >> 38); }
    public static int getY(long l) { return (int) (l << 52 >> 52); }
    public static int getZ(long l) { return (int) (l << 26 >> 38); }

    /** asLong */
    public long m_121878_() { return asLong(m_123341_(), m_123342_(), m_123343_()); }
    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }
    /** relative(Direction) */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    /** relative(Direction, int) */
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }
    /** subtract(Vec3i) */
    public BlockPos m_121996_(Vec3i o) { return m_7918_(-o.m_123341_(), -o.m_123342_(), -o.m_123343_()); }
    /** immutable */
    public BlockPos m_7949_() { return this; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        /** set(int, int, int) */
        public MutableBlockPos m_122178_(int x, int y, int z) { setX(x); setY(y); setZ(z); return this; }
        @Override public BlockPos m_7949_() { return new BlockPos(m_123341_(), m_123342_(), m_123343_()); }
    }
}
