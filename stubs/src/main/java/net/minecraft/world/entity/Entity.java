// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.Entity): something in a level with a position and a look direction.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static long nextId;

    protected Level level;
    private final UUID uuid;
    private double x, y, z;
    private float yRot, xRot;

    protected Entity(Level level, UUID uuid) { this.level = level; this.uuid = uuid; }
    protected Entity(Level level) { this(level, new UUID(0x5EEDL, ++nextId)); }

    /** level() */
    public Level m_9236_() { return level; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Degrees: yRot 0 = south (+Z), 90 = west (-X); xRot positive = looking down. */
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = Math.max(-90f, Math.min(90f, xRot)); }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** getYRot */
    public float m_146908_() { return yRot; }
    /** getXRot */
    public float m_146909_() { return xRot; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** getName */
    public Component m_7755_() { return Component.m_237113_(getClass().getSimpleName()); }
    /** getPermissionLevel (public here: the mod calls it) */
    public int m_8088_() { return 0; }
    /** hasPermissions */
    public boolean m_20310_(int level) { return m_8088_() >= level; }

    /** getX / getY / getZ */
    public double m_20185_() { return m_20182_().f_82479_; }
    public double m_20186_() { return m_20182_().f_82480_; }
    public double m_20189_() { return m_20182_().f_82481_; }

    public float getEyeHeight() { return 0f; }
    /** getEyePosition */
    public Vec3 m_20299_(float partialTick) { return m_20182_().add(0, getEyeHeight(), 0); }
    /** getLookAngle */
    public Vec3 m_20154_() {
        double f = Math.toRadians(m_146909_()), g = Math.toRadians(-m_146908_());
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }
    /** getDirection: horizontal facing */
    public Direction m_6350_() { return Direction.fromYRot(m_146908_()); }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }
    /** pick: the block looked at within reach */
    public HitResult m_19907_(double reach, float partialTick, boolean hitFluids) {
        Vec3 eye = m_20299_(partialTick);
        Vec3 end = eye.m_82549_(m_20154_().m_82490_(reach));
        return m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
}
