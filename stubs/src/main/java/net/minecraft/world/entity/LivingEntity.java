// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.LivingEntity): an entity with hands.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Hands always hold the empty stack here; Minecraft returns the held item.
 */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level, UUID uuid) { super(level, uuid); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }
    /** getMainHandItem */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
}
