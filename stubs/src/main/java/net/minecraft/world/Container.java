// Stand-in for Minecraft 1.20.1 (net.minecraft.world.Container): a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();
    /** getItem */
    ItemStack m_8020_(int slot);
    /** setItem */
    void m_6836_(int slot, ItemStack stack);
    /** setChanged */
    void m_6596_();

    default int getMaxStackSize() { return 64; }
    void clearContent();
}
