// Stand-in for Forge 1.20.1 (net.minecraftforge.items.wrapper.PlayerMainInvWrapper): an item handler over the player's 36 main slots.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.entity.player.Inventory;

public class PlayerMainInvWrapper extends InvWrapper {
    private final Inventory inventory;

    public PlayerMainInvWrapper(Inventory inv) { super(inv); this.inventory = inv; }

    @Override public int getSlots() { return inventory.items.size(); }
}
