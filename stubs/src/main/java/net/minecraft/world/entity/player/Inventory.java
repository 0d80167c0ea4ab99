// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Inventory): 36 main slots (0-8 hotbar), 4 armor, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    /** Selected hotbar slot 0-8. */
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.f_41583_; }

    @Override public int m_6643_() { return items.size() + armor.size() + offhand.size(); }

    @Override public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) return slot >= 0 ? c.get(slot) : ItemStack.f_41583_;
            slot -= c.size();
        }
        return ItemStack.f_41583_;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> c : compartments) {
            if (slot < c.size()) { if (slot >= 0) c.set(slot, stack == null ? ItemStack.f_41583_ : stack); return; }
            slot -= c.size();
        }
    }

    @Override public void m_6596_() {}

    @Override public void clearContent() {
        for (NonNullList<ItemStack> c : compartments) c.clear();
    }

    /** Adds as much of the stack as fits into the main slots (existing stacks first, the selected one before others); shrinks it; true if anything went in. */
    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        int max = Math.min(stack.getMaxStackSize(), getMaxStackSize());
        // First top up stacks of the same item (the selected slot first), then fill the first empty slots.
        for (int n = -1; n < items.size() && !stack.m_41619_(); n++) {
            int i = n < 0 ? selected : n;
            if (i < 0 || i >= items.size() || (n >= 0 && i == selected)) continue;
            ItemStack cur = items.get(i);
            if (!cur.m_41619_() && ItemStack.isSameItemSameTags(cur, stack) && cur.m_41613_() < max) {
                int k = Math.min(max - cur.m_41613_(), stack.m_41613_());
                cur.grow(k);
                stack.m_41774_(k);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) items.set(i, stack.split(max));
        }
        return stack.m_41613_() < before;
    }

    /** placeItemBackInInventory: adds the stack; what does not fit is dropped. */
    public void m_150079_(ItemStack stack) {
        add(stack);
        if (!stack.m_41619_()) player.m_36176_(stack, false);
    }
}
