/*
 * Checks how the build manager counts, spends and chooses chest items. Stacks carry one of two
 * tags, and the tests show one tag is counted while the other is skipped. fill puts stacks in
 * slots 0, 1, 3 and 40, and the count and consume tests depend on that layout. The last test maps
 * block states to the item needed to place them, or to null when no such item exists.
 */
package com.obdenix.effortless_world.server.manager;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerBuildManagerItemsTest {
    private static final Item CHEST = Blocks.CHEST.m_5456_();
    private ServerPlayer player;
    private Inventory inv;

    @BeforeEach
    void player() {
        player = new MinecraftServer().addPlayer(UUID.randomUUID(), "P");
        inv = player.m_150109_();
    }

    /**
     * Each stack gets a tag holding an empty compound under the given key plus one string entry.
     * Only the key tells the two kinds of stack apart.
     */
    private static ItemStack tagged(int count, String key) {
        ItemStack s = new ItemStack(CHEST, count);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_(key, new CompoundTag());
        tag.putString("x", "y");
        s.setTag(tag);
        return s;
    }

    /** slot 0: 2 renamed chests, slot 1: 5 chests holding items, slot 3: 3 plain chests, offhand: 1 plain chest. */
    private void fill() {
        inv.m_6836_(0, tagged(2, "display"));
        inv.m_6836_(1, tagged(5, "BlockEntityTag"));
        inv.m_6836_(3, new ItemStack(CHEST, 3));
        // Slot 40 is outside the main slots, so the count and consume logic must reach that slot
        // too.
        inv.m_6836_(40, new ItemStack(CHEST, 1));
    }

    @Test
    void countSkipsStacksCarryingABlockEntity() {
        fill();
        // The count is 2 + 3 + 1 = 6. The five chests tagged with BlockEntityTag are left out.
        assertEquals(6, ServerBuildManager.countItem(player, CHEST));
    }

    @Test
    void consumeTakesPlainStacksFirstThenTaggedNeverBlockEntityOnes() {
        fill();
        // Five chests are taken from the plain stacks first, slot 3 (3) and slot 40 (1). The fifth
        // comes from the renamed stack in slot 0, leaving 1 there.
        ServerBuildManager.consumeItem(player, CHEST, 5);
        assertTrue(inv.m_8020_(3).m_41619_() && inv.m_8020_(40).m_41619_());
        assertEquals(1, inv.m_8020_(0).m_41613_());
        // Asking for 9 when only 1 countable chest is left empties slot 0 without error. The
        // block-entity stack in slot 1 keeps all 5.
        ServerBuildManager.consumeItem(player, CHEST, 9);
        assertTrue(inv.m_8020_(0).m_41619_());
        assertEquals(5, inv.m_8020_(1).m_41613_());
    }

    @Test
    void blocksWithoutTheirOwnItemNeedTheItemThatPlantsThem() {
        assertEquals(CHEST, ServerBuildManager.getCorrectItemForBlock(Blocks.CHEST.m_49966_()));
        // Each of these block states needs an item other than the one named after the block
        // itself. The expected list pairs them in order.
        assertEquals(List.of(Items.f_42404_, Items.f_42620_, Items.f_42733_, Items.f_42577_, Items.f_42578_, Items.f_42451_, Items.f_42780_),
                List.of(ServerBuildManager.getCorrectItemForBlock(Blocks.f_50092_.m_49966_()),
                        ServerBuildManager.getCorrectItemForBlock(Blocks.f_50250_.m_49966_()),
                        ServerBuildManager.getCorrectItemForBlock(Blocks.f_50444_.m_49966_()),
                        ServerBuildManager.getCorrectItemForBlock(Blocks.f_50187_.m_49966_()),
                        ServerBuildManager.getCorrectItemForBlock(Blocks.f_50188_.m_49966_()),
                        ServerBuildManager.getCorrectItemForBlock(Blocks.f_50088_.m_49966_()),
                        ServerBuildManager.getCorrectItemForBlock(Blocks.f_50685_.m_49966_())));
        // A state with no item to place it gives null, not an empty item.
        assertNull(ServerBuildManager.getCorrectItemForBlock(Blocks.FIRE.m_49966_()));
        assertNull(ServerBuildManager.getCorrectItemForBlock(Blocks.f_50016_.m_49966_()));
    }
}
