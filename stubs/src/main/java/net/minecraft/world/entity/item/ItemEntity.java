// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.item.ItemEntity): a dropped item lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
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

    @Override public Component m_7755_() { return m_32055_().m_41720_().m_41466_(); }

    @Override public String toString() {
        return item + " at (" + m_20185_() + ", " + m_20186_() + ", " + m_20189_() + ")";
    }
}
