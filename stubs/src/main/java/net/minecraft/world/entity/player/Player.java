// Stand-in for Minecraft 1.20.1 (net.minecraft.world.entity.player.Player): a player with inventory, game mode, permission level and name.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final String name;
    private boolean creative;
    private int permissionLevel;

    protected Player(Level level, UUID id, String name) {
        super(level, id);
        this.name = name;
        this.inventory = new Inventory(this);
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** isCreative */
    public boolean m_7500_() { return creative; }
    public void setGameMode(boolean creative) { this.creative = creative; }
    @Override public int m_8088_() { return permissionLevel; }
    public void setPermissionLevel(int level) { this.permissionLevel = level; }
    /** canUseGameMasterBlocks */
    public boolean m_36337_() { return m_7500_() && m_8088_() >= 2; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    @Override public float getEyeHeight() { return 1.62f; }

    @Override public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_150109_().getSelected() : m_150109_().offhand.get(0);
    }

    /** displayClientMessage: shown to the player as "[actionbar] text" or "[chat] text". */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
    }

    /** drop: throws the stack from the eyes; the server level keeps the item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20299_(1f).f_82480_ - 0.3, m_20189_(), stack);
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(e);
        return e;
    }
}
