// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.material.FluidState): the fluid in a block (empty, water or lava source).
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String name;

    private FluidState(String name) { this.name = name; }

    /** isEmpty */
    public boolean m_76178_() { return this == EMPTY; }
    public boolean isSource() { return this != EMPTY; }

    @Override public String toString() { return "FluidState{minecraft:" + name + "}"; }
}
