// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.entity.BlockEntity): extra data of a block, saved to and loaded from NBT.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity implements ICapabilityProvider {
    /**
     * Position and state are dropped here; Minecraft's BlockEntity keeps both for its getters.
     */
    public BlockEntity(BlockPos pos, BlockState state) {}

    protected void saveAdditional(CompoundTag tag) {}
    /** load */
    public void m_142466_(CompoundTag tag) {}
    /** saveWithoutMetadata */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }
    /** setChanged */
    public void m_6596_() {}

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap) { return LazyOptional.empty(); }
}
