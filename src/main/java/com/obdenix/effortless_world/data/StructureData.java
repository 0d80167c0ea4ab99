/*
 * Represents a saved structure: identity, name, favorite flag, bounding size, block count,
 * creation time, its block snapshots and its source anchors packed as longs. The block list is
 * transient, so the sizes and blockCount stay available while blocks are unloaded, and isLoaded
 * tells the two states apart. The static helpers rotate a relative position together with its box
 * size, and rotate a block state by the same quarter-turn counts, rotY before rotX, so positions
 * and states stay in step. Equality and hashing use only id.
 */
package com.obdenix.effortless_world.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

public class StructureData {

    public String id;
    
    public String name;

    public boolean favorite = false;

    public int sizeX, sizeY, sizeZ;
    public int blockCount;
    public long creationTime;

    public transient List<BlockSnapshot> blocks = null;

    public List<Long> sourceAnchors = new ArrayList<>(); 

    public StructureData() { }

    public StructureData(String name, int sizeX, int sizeY, int sizeZ, List<BlockSnapshot> blocks) {
        this.id = UUID.randomUUID().toString();
        this.name = name; 
        this.sizeX = sizeX; 
        this.sizeY = sizeY; 
        this.sizeZ = sizeZ;
        this.blocks = blocks;
        this.blockCount = blocks != null ? blocks.size() : 0;
        this.creationTime = System.currentTimeMillis();
    }

    public boolean isLoaded() { return this.blocks != null; }

    public String getId() { return this.id; }
    public String getName() { return this.name; }
    public int getSizeX() { return this.sizeX; }
    public int getSizeY() { return this.sizeY; }
    public int getSizeZ() { return this.sizeZ; }
    public int getBlockCount() { return this.blockCount; }
    public long getCreationTime() { return this.creationTime; }
    public List<BlockSnapshot> getBlocks() { return this.blocks == null ? new ArrayList<>() : this.blocks; }
    public String getSizeString() { return sizeX + "x" + sizeY + "x" + sizeZ; }

    public void setName(String name) { this.name = name; }

    /**
     * Turns the point rotY quarter turns in the X-Z plane, then rotX quarter turns in the Y-Z
     * plane, swapping box dimensions each turn so later turns use the rotated size. Returns {x, y,
     * z, sizeX, sizeY, sizeZ}; zero or negative counts do no turns.
     */
    public static int[] rotatePos(int x, int y, int z, int sx, int sy, int sz, int rotX, int rotY) {
        int rx = x, ry = y, rz = z, rsx = sx, rsy = sy, rsz = sz;

        for(int i = 0; i < rotY; ++i) {
            // Example in a 3x1x2 box: point (0,0,0) with rotY=1 gives nx = 2-1-0 = 1 and nz = 0,
            // so the result is (1,0,0) in a 2x1x3 box.
            int nx = rsz - 1 - rz;
            int nz = rx;
            rx = nx;
            rz = nz;
            int ntx = rsz;
            int ntz = rsx;
            rsx = ntx;
            rsz = ntz;
        }

        for(int i = 0; i < rotX; ++i) {
            // The new y is the old z mirrored against the current depth, the new z is the old y,
            // and depth and height swap.
            int ny = rsz - 1 - rz;
            int nz = ry;
            ry = ny;
            rz = nz;
            int nty = rsz;
            int ntz = rsy;
            rsy = nty;
            rsz = ntz;
        }

        return new int[]{rx, ry, rz, rsx, rsy, rsz};
    }

    /**
     * Turns the state with m_60717_(Rotation.CLOCKWISE_90) rotY times. Each rotX step then moves
     * the f_61372_ direction along NORTH, UP, SOUTH, DOWN, shifts the north/south/up/down booleans
     * along the same cycle, swaps Y and Z axes, and flips Half, TOP/BOTTOM slab types and
     * AttachFace. Properties a state lacks are left alone.
     */
    public static BlockState rotateState(BlockState state, int rotX, int rotY) {
        if (state == null) return null;
        
        for(int i = 0; i < rotY; ++i) {
            state = state.m_60717_(Rotation.CLOCKWISE_90);
        }

        for(int i = 0; i < rotX; ++i) {
            if (state.m_61138_(BlockStateProperties.f_61372_)) {
                Direction dir = state.m_61143_(BlockStateProperties.f_61372_);
                Direction nd = dir;
                // EAST and WEST have no case here, so nd stays equal to dir and those values pass
                // through unchanged.
                switch (dir) {
                    case NORTH:
                        nd = Direction.UP; 
                        break;
                    case UP:
                        nd = Direction.SOUTH; 
                        break;
                    case SOUTH:
                        nd = Direction.DOWN; 
                        break;
                    case DOWN:
                        nd = Direction.NORTH; 
                }
                state = state.m_61124_(BlockStateProperties.f_61372_, nd);
            }
            Property<?> pN = getProp(state, "north");
            Property<?> pS = getProp(state, "south");
            Property<?> pU = getProp(state, "up");
            Property<?> pD = getProp(state, "down");
            // Applies only when all four names exist and are booleans; each value moves one step
            // along the cycle, so a true north ends up on up.
            if (pN instanceof BooleanProperty && pS instanceof BooleanProperty && pU instanceof BooleanProperty && pD instanceof BooleanProperty) {
                BooleanProperty north = (BooleanProperty)pN;
                BooleanProperty south = (BooleanProperty)pS;
                BooleanProperty up = (BooleanProperty)pU;
                BooleanProperty down = (BooleanProperty)pD;
                boolean valN = state.m_61143_(north);
                boolean valS = state.m_61143_(south);
                boolean valU = state.m_61143_(up);
                boolean valD = state.m_61143_(down);
                state = state.m_61124_(north, valD).m_61124_(down, valS).m_61124_(south, valU).m_61124_(up, valN);
            }

            if (state.m_61138_(BlockStateProperties.f_61365_)) {
                Direction.Axis axis = state.m_61143_(BlockStateProperties.f_61365_);
                if (axis == Direction.Axis.Y) {
                    state = state.m_61124_(BlockStateProperties.f_61365_, Direction.Axis.Z);
                } else if (axis == Direction.Axis.Z) {
                    state = state.m_61124_(BlockStateProperties.f_61365_, Direction.Axis.Y);
                }
            }

            if (state.m_61138_(BlockStateProperties.f_61402_)) {
                Half half = state.m_61143_(BlockStateProperties.f_61402_);
                state = state.m_61124_(BlockStateProperties.f_61402_, half == Half.TOP ? Half.BOTTOM : Half.TOP);
            }

            if (state.m_61138_(BlockStateProperties.f_61397_)) {
                SlabType type = state.m_61143_(BlockStateProperties.f_61397_);
                if (type == SlabType.TOP) {
                    state = state.m_61124_(BlockStateProperties.f_61397_, SlabType.BOTTOM);
                } else if (type == SlabType.BOTTOM) {
                    state = state.m_61124_(BlockStateProperties.f_61397_, SlabType.TOP);
                }
            }

            if (state.m_61138_(BlockStateProperties.f_61376_)) {
                AttachFace face = state.m_61143_(BlockStateProperties.f_61376_);
                // FLOOR and CEILING both become WALL while WALL becomes CEILING, so two steps take
                // FLOOR to CEILING rather than back to FLOOR.
                if (face == AttachFace.FLOOR) {
                    state = state.m_61124_(BlockStateProperties.f_61376_, AttachFace.WALL);
                } else if (face == AttachFace.CEILING) {
                    state = state.m_61124_(BlockStateProperties.f_61376_, AttachFace.WALL);
                } else if (face == AttachFace.WALL) {
                    state = state.m_61124_(BlockStateProperties.f_61376_, AttachFace.CEILING);
                }
            }
        }
        return state;
    }

    /**
     * Linear search by property name; the null returned when the name is absent fails the
     * instanceof checks in rotateState.
     */
    private static Property<?> getProp(BlockState state, String name) {
        for(Property<?> p : state.m_61147_()) {
            if (p.m_61708_().equals(name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) { 
        // Instances with the same id are equal whatever their other fields; two with null ids, as
        // the no-arg constructor leaves them, are also equal through Objects.equals.
        if (this == o) {
             return true; 
        }
        if (!(o instanceof StructureData)) {
             return false; 
        }
        return Objects.equals(this.id, ((StructureData)o).id); 
    }
    
    @Override
    public int hashCode() { 
        return Objects.hash(this.id); 
    }
}
