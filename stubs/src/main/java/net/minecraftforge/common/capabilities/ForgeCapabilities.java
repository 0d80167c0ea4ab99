// Stand-in for Forge 1.20.1 (net.minecraftforge.common.capabilities.ForgeCapabilities): the built-in capabilities (item handler only).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    private ForgeCapabilities() {}

    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>();
}
