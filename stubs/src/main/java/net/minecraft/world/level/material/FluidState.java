// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.material.FluidState): the fluid in a block (empty, water or lava source).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();
    public static final FluidState WATER = new FluidState();
    public static final FluidState LAVA = new FluidState();

    private FluidState() {}

    /** isEmpty */
    public boolean m_76178_() { return this == EMPTY; }
}
