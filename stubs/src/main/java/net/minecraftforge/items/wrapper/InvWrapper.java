// Stand-in for Forge 1.20.1 (net.minecraftforge.items.wrapper.InvWrapper): an item handler over a vanilla Container.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) { this.inv = inv; }

    @Override public int getSlots() { return inv.m_6643_(); }
    @Override public ItemStack getStackInSlot(int slot) { return inv.m_8020_(slot); }
    @Override public int getSlotLimit(int slot) { return inv.getMaxStackSize(); }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack existing = getStackInSlot(slot);
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!existing.m_41619_()) {
            // No canPlaceItem check is made; Forge's InvWrapper hands the whole stack back when
            // the container refuses that slot.
            if (!ItemStack.isSameItemSameTags(existing, stack)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        boolean tooMany = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) inv.m_6836_(slot, stack.copyWithCount(tooMany ? limit : stack.m_41613_()));
            else existing.grow(tooMany ? limit : stack.m_41613_());
            inv.m_6596_();
        }
        return tooMany ? stack.copyWithCount(stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = getStackInSlot(slot);
        if (amount <= 0 || existing.m_41619_()) return ItemStack.f_41583_;
        int take = Math.min(amount, existing.m_41613_());
        ItemStack out = existing.copyWithCount(take);
        if (!simulate) {
            // Shrinks the stored stack in place; Forge's wrapper calls the container's removeItem
            // instead.
            existing.m_41774_(take);
            if (existing.m_41619_()) inv.m_6836_(slot, ItemStack.f_41583_);
            inv.m_6596_();
        }
        return out;
    }
}
