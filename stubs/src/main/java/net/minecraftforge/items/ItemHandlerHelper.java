// Stand-in for Forge 1.20.1 (net.minecraftforge.items.ItemHandlerHelper): stacking inserts and giving items to players.
package net.minecraftforge.items;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    /** Inserts across all slots; returns the remainder. */
    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.m_41619_()) return stack;
        for (int i = 0; i < dest.getSlots() && !stack.m_41619_(); i++) stack = dest.insertItem(i, stack, simulate);
        return stack;
    }

    /** Tops up matching stacks first, then uses empty slots; returns the remainder. */
    public static ItemStack insertItemStacked(IItemHandler inv, ItemStack stack, boolean simulate) {
        if (inv == null || stack.m_41619_()) return stack;
        if (!stack.isStackable()) return insertItem(inv, stack, simulate);
        for (int i = 0; i < inv.getSlots() && !stack.m_41619_(); i++) {
            ItemStack slot = inv.getStackInSlot(i);
            if (!slot.m_41619_() && ItemStack.isSameItemSameTags(slot, stack)) stack = inv.insertItem(i, stack, simulate);
        }
        for (int i = 0; i < inv.getSlots() && !stack.m_41619_(); i++) {
            if (inv.getStackInSlot(i).m_41619_()) stack = inv.insertItem(i, stack, simulate);
        }
        return stack;
    }

    /** Puts the stack into the player's main inventory; what does not fit drops at the player's feet. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemStack remainder = insertItemStacked(new PlayerMainInvWrapper(player.m_150109_()), stack, false);
        Level level = player.m_9236_();
        if (!remainder.m_41619_() && !level.m_5776_())
            level.m_7967_(new ItemEntity(level, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), remainder));
    }
}
