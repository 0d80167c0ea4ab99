// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.item.ItemEntity): a dropped item lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        setPos(x, y, z);
        this.item = stack.m_41777_();
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }
}
