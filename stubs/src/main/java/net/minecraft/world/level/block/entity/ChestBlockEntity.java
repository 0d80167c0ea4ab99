// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.entity.ChestBlockEntity): a chest's 27 slots, exposed as Forge's item handler capability.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.f_41583_);
    private final IItemHandler handler = new InvWrapper(this);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    /** The chest's item handler (the same one the capability gives). */
    public IItemHandler items() { return handler; }

    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        // Forge's chest gives a handler spanning both halves of a double chest; this one covers
        // only its own 27 slots.
        return cap == ForgeCapabilities.ITEM_HANDLER ? LazyOptional.of(() -> handler).cast() : LazyOptional.empty();
    }

    @Override public int m_6643_() { return items.size(); }
    /**
     * An out-of-range slot gives the empty stack here; Minecraft's chest indexes its list directly
     * and throws.
     */
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    /**
     * A bad slot is ignored and nothing is marked changed; Minecraft's chest throws on it and
     * calls setChanged after every set.
     */
    @Override public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < items.size()) items.set(slot, stack == null ? ItemStack.f_41583_ : stack); }
    @Override public void clearContent() { items.clear(); }

    /** Items: [{Slot:b, id:"...", Count:b}], as Minecraft saves containers. */
    @Override protected void saveAdditional(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag t = new CompoundTag();
            t.putByte("Slot", (byte) i);
            items.get(i).save(t);
            list.add(t);
        }
        tag.m_128365_("Items", list);
    }

    @Override public void m_142466_(CompoundTag tag) {
        items.clear();
        ListTag list = tag.m_128437_("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            int slot = t.getByte("Slot") & 255;
            if (slot < items.size()) items.set(slot, ItemStack.of(t));
        }
    }
}
