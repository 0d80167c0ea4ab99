/*
 * Runs the server side of the build tool: per-player selections, history, copy, cut, fill,
 * destroy, explosion and paste requests, plus ingredient counting, crafting and fetching.
 * Confirmed requests enter through handleConfirmOperation, which dispatches to a do* method for
 * the chosen mode. Each of those walks the selected area, skips positions refused by isProtected
 * or cantPlace, changes blocks, records every change in a HistoryStep, pushes that step onto the
 * player's ServerPlayerState and reports through sendFeedback. Cut & Move takes two requests:
 * confirming locks the selection, and a later handlePaste reads the source from the world and
 * removes it. Shared state is the per-player map and a static recipe cache used by crafting.
 */
package com.obdenix.effortless_world.server.manager;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.BlockStateCodec;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.SelectionArea;
import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.NetworkHandler;
import com.obdenix.effortless_world.network.packet.S2CFeedbackPacket;
import com.obdenix.effortless_world.network.packet.S2CIngredientCheckResponsePacket;
import com.obdenix.effortless_world.network.packet.S2CStructureDataPacket;
import com.obdenix.effortless_world.network.packet.S2CUndoHistoryPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.ChorusPlantBlock;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.wrapper.PlayerMainInvWrapper;

public final class ServerBuildManager {
    /**
     * Per-player state keyed by UUID, created on first getState and dropped by removePlayer;
     * computeIfAbsent on a ConcurrentHashMap gives all callers the same state object for a player.
     */
    private static final ConcurrentHashMap<UUID, ServerPlayerState> STATES = new ConcurrentHashMap<>();
    /**
     * Number of crafting recipes seen when RECIPE_CACHE was last built. It starts at -1, which no
     * list size can equal, so the first craft request always builds the cache.
     */
    private static int lastRecipeCount = -1;
    /**
     * Crafting recipes grouped by result item, built in handleCraftIngredient; several recipes can
     * share one result, so each key holds a list in the order the recipe manager returned them.
     */
    private static final Map<Item, List<CraftingRecipe>> RECIPE_CACHE = new HashMap<>();

    private ServerBuildManager() {}

    /**
     * Reads the block states held by a block entity whose class's simple name is
     * "MultiBlockEntity", from the "ContainedBlocks" list of its tag. Entries without a "state"
     * compound are skipped. Returns null for a missing or different block entity and when the tag
     * has no such list, but an empty list when the list exists and no entry has a state.
     */
    public static List<BlockState> getMultiBlockStates(BlockEntity be) {
        if (be == null || !be.getClass().getSimpleName().equals("MultiBlockEntity")) return null;
        List<BlockState> states = new ArrayList<>();
        CompoundTag tag = be.m_187482_();
        if (tag.m_128441_("ContainedBlocks")) {
            ListTag listTag = tag.m_128437_("ContainedBlocks", 10);
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag bTag = listTag.m_128728_(i);
                if (bTag.m_128441_("state")) {
                    // Each state is read back through NbtUtils using the block registry's lookup,
                    // in the stored order.
                    BlockState s = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), bTag.m_128469_("state"));
                    states.add(s);
                }
            }
            return states;
        }
        return null;
    }

    /**
     * Writes `states` back as the whole "ContainedBlocks" list of the multi-block entity at pos,
     * in list order, replacing any earlier list. Does nothing for a null or empty list or when the
     * block entity there is not a "MultiBlockEntity", so callers may pass the null that
     * getMultiBlockStates returns for ordinary blocks.
     */
    public static void restoreMultiBlock(Level level, BlockPos pos, List<BlockState> states) {
        if (states == null || states.isEmpty()) return;
        BlockEntity be = level.m_7702_(pos);
        if (be == null || !be.getClass().getSimpleName().equals("MultiBlockEntity")) return;
        
        // The entity's existing tag is reused, so its other keys are kept and only
        // "ContainedBlocks" is overwritten before the tag is loaded back.
        CompoundTag tag = be.m_187482_(); 
        ListTag listTag = new ListTag();
        for (BlockState s : states) {
            CompoundTag bTag = new CompoundTag();
            bTag.m_128365_("state", NbtUtils.m_129202_(s));
            listTag.add(bTag);
        }
        tag.m_128365_("ContainedBlocks", listTag);
        be.m_142466_(tag);
        be.m_6596_();
       
        // The current block state is passed as both the old and the new state, since only the
        // entity's contents were rewritten.
        level.m_7260_(pos, level.m_8055_(pos), level.m_8055_(pos), 3);
    }

    /**
     * True when the break must not happen: first if level.m_7966_ rejects the player at pos,
     * otherwise if any Forge listener cancels the BreakEvent posted for this state. The event only
     * asks; nothing is removed here.
     */
    private static boolean cantBreak(ServerPlayer player, Level level, BlockPos pos, BlockState state) {
        if (!level.m_7966_(player, pos)) return true;
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }
    
    /**
     * Same pattern as cantBreak for placing: the level check comes first, then a Forge
     * EntityPlaceEvent built from a snapshot of what is at pos now, with Blocks.f_50016_'s default
     * state as its second argument; a cancelled event refuses the position.
     */
    private static boolean cantPlace(ServerPlayer player, Level level, BlockPos pos, BlockState state) {
        if (!level.m_7966_(player, pos)) return true;
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(net.minecraftforge.common.util.BlockSnapshot.create(level.m_46472_(), level, pos), net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), player);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled();
    }

    /**
     * Decides whether the bulk operations must leave a block alone. Null and m_60795_ states are
     * never protected. A refused break always protects. For players where m_7500_() is false, a
     * negative m_60800_ value protects, and so do five specific blocks unless m_36337_() is true.
     * When m_7500_() is true, only the break checks apply.
     */
    public static boolean isProtected(ServerPlayer player, Level level, BlockPos pos, BlockState state) {
        if (state == null || state.m_60795_()) return false;
        if (cantBreak(player, level, pos, state)) return true;
        if (!player.m_7500_()) {
            BlockEntity be = level.m_7702_(pos);
            // A multi-block is judged by the states it contains instead of by its own state, so a
            // single inner state with a negative value protects the whole position.
            if (be != null && be.getClass().getSimpleName().equals("MultiBlockEntity")) {
                CompoundTag tag = be.m_187482_();
                if (tag.m_128441_("ContainedBlocks")) {
                    ListTag listTag = tag.m_128437_("ContainedBlocks", 10);
                    for (int i = 0; i < listTag.size(); i++) {
                        CompoundTag bTag = listTag.m_128728_(i);
                        if (bTag.m_128441_("state")) {
                            BlockState innerState = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), bTag.m_128469_("state"));
                            if (innerState != null && innerState.m_60800_(level, pos) < 0) return true;
                        }
                    }
                }
            } else {
                if (state.m_60800_(level, pos) < 0) return true;
            }
            // This block list is checked after the value checks and only when m_36337_() is false.
            if (!player.m_36337_() && (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50272_) || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50448_) || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50447_) || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50678_) || state.m_60713_(net.minecraft.world.level.block.Blocks.f_50677_))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Totals how many of `item` the player could spend: every main-inventory stack of that item,
     * plus matching stacks one level down inside any stack exposing an ITEM_HANDLER capability.
     * Stacks whose tag has "BlockEntityTag" are left out, which matches what consumeItem takes.
     * Example: 20 loose plus 30 inside a carried container gives 50. The AtomicInteger only serves
     * as a counter the lambda can change.
     */
    public static int countItem(ServerPlayer player, Item item) {
        java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                if (stack.m_41720_() == item && (stack.m_41783_() == null || !stack.m_41783_().m_128441_("BlockEntityTag"))) count.addAndGet(stack.m_41613_());
                // Runs for every non-empty stack, not only ones of `item`, because any carried
                // container may hold it; containers inside containers are not searched.
                stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int j = 0; j < handler.getSlots(); j++) {
                        ItemStack s = handler.getStackInSlot(j);
                        if (!s.m_41619_() && s.m_41720_() == item && (s.m_41783_() == null || !s.m_41783_().m_128441_("BlockEntityTag"))) count.addAndGet(s.m_41613_());
                    }
                });
            }
        }
        return count.get();
    }

    /**
     * Takes `amount` of `item` in two passes: first only from stacks with no tag at all, then from
     * tagged stacks that lack "BlockEntityTag". Example: needing 10 with 6 untagged and 8 tagged
     * takes 6 in the first pass and 4 in the second. If fewer are held, whatever is found is taken
     * and the rest stays unmet, so doFill and handlePaste check availability before calling.
     */
    public static void consumeItem(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        remaining = consumeItemPass(player, item, remaining, true);
        if (remaining > 0) remaining = consumeItemPass(player, item, remaining, false);
        // The inventory is flagged with m_6596_ once, after both passes, instead of once per
        // stack.
        player.m_150109_().m_6596_(); 
    }

    /**
     * One pass over the main slots in order. Within each slot, the stack itself is drawn from
     * before any container inside it. Returns what is still owed; each take is capped at the
     * amount remaining, so the result never drops below zero.
     */
    private static int consumeItemPass(ServerPlayer player, Item item, int remaining, boolean strictNoNbt) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (remaining <= 0) break;
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                boolean hasTag = stack.m_41782_();
                boolean hasBETag = hasTag && stack.m_41783_().m_128441_("BlockEntityTag");
                if (stack.m_41720_() == item && !hasBETag && (!strictNoNbt || !hasTag)) {
                    // Example: a stack of 40 with 64 still owed gives take 40, leaving 24 for
                    // later slots.
                    int take = Math.min(stack.m_41613_(), remaining);
                    stack.m_41774_(take);
                    remaining -= take;
                    // Once the shrunk stack reports m_41619_, the slot is set to
                    // ItemStack.f_41583_.
                    if (stack.m_41619_()) player.m_150109_().m_6836_(i, ItemStack.f_41583_); 
                }
                // The lambda cannot assign the local `remaining`, so the count travels through a
                // one-element array and is copied back after the handler loop.
                final int[] rem = {remaining};
                stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int j = 0; j < handler.getSlots(); j++) {
                        if (rem[0] <= 0) break;
                        ItemStack s = handler.getStackInSlot(j);
                        if (!s.m_41619_()) {
                            boolean sHasTag = s.m_41782_();
                            boolean sHasBETag = sHasTag && s.m_41783_().m_128441_("BlockEntityTag");
                            if (s.m_41720_() == item && !sHasBETag && (!strictNoNbt || !sHasTag)) {
                                // Extraction goes through the handler with simulate false, so the
                                // container's contents change; the extracted count, which can be
                                // less than asked, is what gets subtracted.
                                ItemStack extracted = handler.extractItem(j, rem[0], false);
                                rem[0] -= extracted.m_41613_();
                            }
                        }
                    }
                });
                remaining = rem[0];
            }
        }
        return remaining;
    }

    /**
     * For each given position whose block is one of the listed kinds, calls m_60728_ once per
     * direction against that neighbour's current state, feeding each result into the next call.
     * Callers run this after all their placements, so each neighbour is already set. Block states
     * are shared instances, so comparing with != finds a change, and only a changed state is
     * written.
     */
    private static void updateConnections(Level level, List<BlockPos> positions) {
        for (BlockPos pos : positions) {
            BlockState state = level.m_8055_(pos);
            Block b = state.m_60734_();
            if (b instanceof CrossCollisionBlock || b instanceof RedStoneWireBlock || b instanceof WallBlock || b instanceof StairBlock || b instanceof ChorusPlantBlock || b instanceof ChorusFlowerBlock || b instanceof FireBlock || b instanceof MultifaceBlock || b instanceof net.minecraft.world.level.block.VineBlock) {
                BlockState newState = state;
                for (Direction dir : Direction.values()) {
                    newState = newState.m_60728_(dir, level.m_8055_(pos.m_121945_(dir)), level, pos, pos.m_121945_(dir));
                }
                if (newState != state) {
                    level.m_7731_(pos, newState, 18); 
                }
            }
        }
    }
    
    /**
     * Returns the player's state, creating an empty one on first use; after removePlayer, the next
     * call starts from a fresh state with no history.
     */
    public static ServerPlayerState getState(ServerPlayer player) {
        return STATES.computeIfAbsent(player.m_20148_(), id -> new ServerPlayerState());
    }

    public static void removePlayer(UUID playerId) { STATES.remove(playerId); }

    /**
     * Builds a structure from the live world inside a selection. Box sizes are inclusive: min x 10
     * and max x 14 give sizeX 5. A position is captured only if it passes sel.contains and
     * m_46749_, is not m_60795_ and is not protected. Each capture becomes a snapshot relative to
     * min, and a null snapshot is dropped. Anchors are stored as their m_121878_ values in
     * sourceAnchors.
     */
    private static StructureData createStructureFromSelection(Level level, ServerPlayer player, SelectionArea sel) {
        BlockPos min = sel.getMin();
        BlockPos max = sel.getMax();
        int sizeX = max.m_123341_() - min.m_123341_() + 1;
        int sizeY = max.m_123342_() - min.m_123342_() + 1;
        int sizeZ = max.m_123343_() - min.m_123343_() + 1;

        List<BlockSnapshot> blocks = new ArrayList<>();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        
        for (int x = 0; x < sizeX; x++) {
            for (int y = 0; y < sizeY; y++) {
                for (int z = 0; z < sizeZ; z++) {
                    cursor.m_122178_(min.m_123341_() + x, min.m_123342_() + y, min.m_123343_() + z);
                    // The loops walk the whole min–max box, so each position is also tested with
                    // sel.contains.
                    if (!sel.contains(cursor) || !level.m_46749_(cursor)) continue;

                    BlockState state = level.m_8055_(cursor);
                    // Protected blocks are left out of the structure, so a copy, cut or Cut & Move
                    // of it never carries them.
                    if (state.m_60795_() || isProtected(player, level, cursor, state)) continue;
                    
                    // The snapshot is taken relative to min, so the first box corner becomes
                    // relative (0, 0, 0).
                    BlockSnapshot snap = com.obdenix.effortless_world.data.BlockStateCodec.toSnapshot(level, cursor, min, state);
                    if (snap != null) blocks.add(snap);
                }
            }
        }
        StructureData sd = new StructureData("Temp", sizeX, sizeY, sizeZ, blocks);
        for (BlockPos p : sel.getAnchors()) sd.sourceAnchors.add(p.m_121878_());
        return sd;
    }

    /**
     * Finds the item to charge for a block state: the block's own m_5456_ item, or, for the listed
     * blocks whose item is Items.f_41852_, a fixed replacement. Returns null for null or m_60795_
     * states and for any other block without an item; callers treat null as costing nothing.
     */
    public static Item getCorrectItemForBlock(BlockState state) {
        if (state == null || state.m_60795_()) return null;
        Block b = state.m_60734_();
        Item item = b.m_5456_();
        if (item != Items.f_41852_) return item;

        // Blocks without an item of their own map to the item that places them
        if (b == net.minecraft.world.level.block.Blocks.f_50092_) return Items.f_42404_;
        if (b == net.minecraft.world.level.block.Blocks.f_50250_) return Items.f_42620_;
        if (b == net.minecraft.world.level.block.Blocks.f_50249_) return Items.f_42619_;
        if (b == net.minecraft.world.level.block.Blocks.f_50444_) return Items.f_42733_;
        if (b == net.minecraft.world.level.block.Blocks.f_50088_) return Items.f_42451_;
        if (b == net.minecraft.world.level.block.Blocks.f_50189_ || b == net.minecraft.world.level.block.Blocks.f_50187_) return Items.f_42577_;
        if (b == net.minecraft.world.level.block.Blocks.f_50190_ || b == net.minecraft.world.level.block.Blocks.f_50188_) return Items.f_42578_;
        if (b == net.minecraft.world.level.block.Blocks.f_50262_) return Items.f_42533_;
        if (b == net.minecraft.world.level.block.Blocks.f_50685_) return Items.f_42780_;
        
        return null;
    }

    /**
     * Removes the block at cursor, first calling Block.m_49881_ with the fake tool when dropItems
     * is set and m_7500_() is false. The block entity is fetched before m_46953_ runs, so the drop
     * call receives it. Returns whether that drop call happened; callers store the flag in
     * history.
     */
    private static boolean dropResources(ServerPlayer player, Level level, boolean dropItems, ItemStack fakeTool, BlockPos.MutableBlockPos cursor, BlockState state) {
        BlockEntity oldBe = level.m_7702_(cursor);
        boolean actuallyDropped = false;
        if (dropItems && !player.m_7500_()) {
            Block.m_49881_(state, level, cursor, oldBe, player, fakeTool);
            actuallyDropped = true;
        }
        level.m_46953_(cursor, false, player);
        return actuallyDropped;
    }

    /**
     * Removes each eligible block in the selection and returns how many were removed. It skips
     * positions outside sel, unloaded ones, m_60795_ states and protected blocks. Multi-block
     * contents are read before removal, so the history record keeps them. The recorded after-state
     * is Blocks.f_50016_'s default. A null step records nothing.
     */
    private static int destroyRegion(Level level, BlockPos min, BlockPos max, boolean dropItems, ServerPlayer player, HistoryStep step, SelectionArea sel) {
        int destroyed = 0;
        // One fake tool stack is shared by every drop in the region.
        ItemStack fakeTool = new ItemStack(Items.f_42395_);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        
        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    cursor.m_122178_(x, y, z);
                    if (!sel.contains(cursor) || !level.m_46749_(cursor)) continue;
                    
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60795_() || isProtected(player, level, cursor, state)) continue;
                    
                    BlockEntity oldBe = level.m_7702_(cursor);
                    List<BlockState> multiBefore = getMultiBlockStates(oldBe);
                    
                    boolean actuallyDropped = dropResources(player, level, dropItems, fakeTool, cursor, state);

                    if (step != null) {
                        step.record(cursor, state, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), multiBefore, null, actuallyDropped, null);
                    }
                    destroyed++;
                }
            }
        }
        return destroyed;
    }

    /**
     * Handles Copy, Cut & Copy and the first half of Cut & Move. The size limit is checked on
     * selection volume before any world read. The structure is read and sent to the client before
     * any destruction, so it holds the original blocks. For Cut & Move, destroyOriginal is false;
     * the source is removed later in handlePaste. Cut blocks drop only if refundItemsOnCut is set,
     * this is not a paste preview, and m_7500_() is false.
     */
    private static void doCopy(ServerPlayer player, SelectionArea sel, boolean destroyOriginal, boolean enterPastePreview) {
        Level level = player.m_9236_();
        BlockPos min = sel.getMin();
        BlockPos max = sel.getMax();
        long total = sel.volume();
        
        // Volume counts every position of the selection, including air, so a mostly empty
        // selection can still be refused.
        if (total > EffortlessWorld.CONFIG.maxCopyNetworkBlocks) {
            sendFeedback(player, "Structure too large to Copy over network (max " + EffortlessWorld.CONFIG.maxCopyNetworkBlocks + ").", 0xF87171, true);
            return;
        }
        
        StructureData structure = createStructureFromSelection(level, player, sel);
        // The name counts from the structure cache: with 3 cached structures this one becomes
        // "Structure 4".
        String name = "Structure " + (EffortlessWorld.getStructureCache().size() + 1);
        structure.setName(name);

        NetworkHandler.sendToPlayer(new S2CStructureDataPacket(structure, enterPastePreview), player);

        HistoryStep step = new HistoryStep();
        
        if (destroyOriginal) {
            boolean dropItems = EffortlessWorld.CONFIG.refundItemsOnCut && !enterPastePreview && !player.m_7500_();
            destroyRegion(level, min, max, dropItems, player, step, sel);
            // History is pushed only when blocks were removed; a plain copy leaves the undo stack
            // as it was.
            getState(player).pushHistory(step);
        }

        if (destroyOriginal && enterPastePreview) {
            sendFeedback(player, "Cut " + structure.blocks.size() + " blocks. Left-click to place.", 0x60A5FA, false);
        } else if (destroyOriginal) {
            sendFeedback(player, "Cut & copied " + structure.blocks.size() + " blocks.", 0x4ADE80, false);
        } else {
            sendFeedback(player, "Copied " + structure.blocks.size() + " blocks to library.", 0x4ADE80, false);
        }
    }

    /**
     * Removes the selection's blocks, with drops set by dropItemsOnDestroy, and pushes the step
     * even when nothing was destroyed.
     */
    private static void doDestroy(ServerPlayer player, SelectionArea sel) {
        Level level = player.m_9236_();
        BlockPos min = sel.getMin();
        BlockPos max = sel.getMax();
        
        HistoryStep step = new HistoryStep();
        int destroyed = destroyRegion(level, min, max, EffortlessWorld.CONFIG.dropItemsOnDestroy, player, step, sel);
        getState(player).pushHistory(step);
        sendFeedback(player, "Destroyed " + destroyed + " blocks.", 0xF87171, false);
    }

    /**
     * Fills the selection with the state of the block item in the player's main hand. A first pass
     * counts eligible positions so the inventory can be checked before anything changes; the
     * second pass repeats the same tests and does the work. Without replaceExisting, only
     * positions that are m_60795_ or m_247087_ are filled. When there is nothing to fill, no
     * feedback is sent.
     */
    private static void doFill(ServerPlayer player, SelectionArea sel, boolean replaceExisting) {
        Level level = player.m_9236_();
        BlockPos min = sel.getMin();
        BlockPos max = sel.getMax();

        ItemStack heldStack = player.m_21205_();
        if (heldStack.m_41619_() || !(heldStack.m_41720_() instanceof BlockItem blockItem)) {
            sendFeedback(player, "Hold a block to fill with.", 0xF87171, true);
            return;
        }

        // The fill state comes from the block's m_5573_, using a placement context built from
        // where the player looks within reachDistance. When the ray hits no block, a
        // BlockHitResult facing UP is made at the hit location so the context can still be built.
        HitResult hit = player.m_19907_(EffortlessWorld.CONFIG.reachDistance, 1.0F, false);
        BlockHitResult bhr = (hit instanceof BlockHitResult bh) ? bh : new BlockHitResult(hit.m_82450_(), Direction.UP, BlockPos.m_274446_(hit.m_82450_()), false);
        BlockPlaceContext ctx = new BlockPlaceContext(new UseOnContext(player, InteractionHand.MAIN_HAND, bhr));
        
        BlockState fillState = blockItem.m_40614_().m_5573_(ctx);
        // A null placement result falls back to the block's default state; an m_60795_ state ends
        // the fill with no feedback.
        if (fillState == null) fillState = blockItem.m_40614_().m_49966_();
        if (fillState.m_60795_()) return;

        int toPlace = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        
        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    cursor.m_122178_(x, y, z);
                    if (!sel.contains(cursor) || !level.m_46749_(cursor)) continue;
                    
                    BlockState existing = level.m_8055_(cursor);
                    if (isProtected(player, level, cursor, existing) || cantPlace(player, level, cursor, fillState)) continue;
                    
                    // Both passes use the same conditions, so toPlace matches the number of
                    // placements the second pass makes, provided the world stays the same between
                    // them.
                    if (replaceExisting || existing.m_60795_() || existing.m_247087_()) toPlace++;
                }
            }
        }

        if (toPlace == 0) return;

        // Items are charged only when consumeItemsOnFill is on and m_7500_() is false.
        boolean consume = EffortlessWorld.CONFIG.consumeItemsOnFill && !player.m_7500_();
        
        if (consume) {
            // Example: 64 counted against 80 eligible positions refuses the whole fill instead of
            // placing 64.
            int available = countItem(player, heldStack.m_41720_());
            if (available < toPlace) {
                sendFeedback(player, "Not enough blocks! Use the Ingredients screen to see requirements.", 0xF87171, true);
                return;
            }
        }

        HistoryStep step = new HistoryStep();
        int placed = 0;
        ItemStack fakeTool = new ItemStack(Items.f_42395_);
        List<BlockPos> pastedPositions = new ArrayList<>();

        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    cursor.m_122178_(x, y, z);
                    if (!sel.contains(cursor) || !level.m_46749_(cursor)) continue;
                    
                    BlockState existing = level.m_8055_(cursor);
                    if (isProtected(player, level, cursor, existing) || cantPlace(player, level, cursor, fillState)) continue;
                    // This repeats the first pass's replace rule, so positions holding a block are
                    // skipped unless replaceExisting is set.
                    if (!replaceExisting && !existing.m_60795_() && !existing.m_247087_()) continue;

                    BlockEntity oldBe = level.m_7702_(cursor);
                    List<BlockState> multiBefore = getMultiBlockStates(oldBe);
                    
                    boolean actuallyDropped = false;
                    // A replaced block drops its resources whenever m_7500_() is false, whatever
                    // the drop settings used by destroy and explosion.
                    if (!existing.m_60795_()) {
                        if (!player.m_7500_()) {
                             Block.m_49881_(existing, level, cursor, oldBe, player, fakeTool);
                             actuallyDropped = true;
                        }
                        level.m_46953_(cursor, false, player);
                    }
                    
                    List<Item> consumedItems = null;
                    if (consume) {
                        // One item per placed block, looked up from the fill state. A null item
                        // places the block without charge and leaves consumedItems null in
                        // history.
                        Item item = getCorrectItemForBlock(fillState);
                        if (item != null) { 
                            consumeItem(player, item, 1); 
                            consumedItems = new ArrayList<>(); 
                            consumedItems.add(item); 
                        }
                    }
                    
                    level.m_7731_(cursor, fillState, 3); 
                    
                    // The cursor object is reused on every iteration, so the list stores
                    // m_7949_()'s result instead of the cursor.
                    pastedPositions.add(cursor.m_7949_());
                    // The before-state is the one read before the old block was removed, so the
                    // record keeps the replaced block.
                    step.record(cursor, existing, fillState, multiBefore, null, actuallyDropped, consumedItems);
                    placed++;
                }
            }
        }
        // Connections are refreshed after the whole fill, so neighbours placed later in the loop
        // are included.
        updateConnections(level, pastedPositions);
        getState(player).pushHistory(step);
        sendFeedback(player, "Filled " + placed + " blocks.", 0x4ADE80, false);
    }

    /**
     * Clears a sphere around center. A negative radius becomes 0, which leaves only the center
     * position. A position is cleared when dx²+dy²+dz² ≤ radius². With radius 2, (2,0,0) at 4 and
     * (1,1,1) at 3 are cleared, but (2,1,0) at 5 is not. Drops follow dropItemsOnExplosion and
     * require m_7500_() to be false.
     */
    private static void doExplosion(ServerPlayer player, BlockPos center, int radius) {
        Level level = player.m_9236_();
        if (radius < 0) radius = 0;
        // radius² is computed once; the loop compares integer squared distances against it, with
        // no square roots.
        double r2 = radius * radius;
        int destroyed = 0;
        
        HistoryStep step = new HistoryStep();
        
        boolean dropExplosion = EffortlessWorld.CONFIG.dropItemsOnExplosion && !player.m_7500_();
        ItemStack fakeTool = new ItemStack(Items.f_42395_);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx*dx + dy*dy + dz*dz > r2) continue;
                    cursor.m_122178_(center.m_123341_() + dx, center.m_123342_() + dy, center.m_123343_() + dz);
                    if (!level.m_46749_(cursor)) continue;
                    
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60795_() || isProtected(player, level, cursor, state)) continue;
                    // When explosionDestroysFluids is off, any block whose fluid state is not
                    // m_76178_ is skipped.
                    if (!EffortlessWorld.CONFIG.explosionDestroysFluids && !state.m_60819_().m_76178_()) continue;
                    
                    BlockEntity oldBe = level.m_7702_(cursor);
                    List<BlockState> multiBefore = getMultiBlockStates(oldBe);
                    
                    boolean actuallyDropped = dropResources(player, level, dropExplosion, fakeTool, cursor, state);
                    
                    step.record(cursor, state, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), multiBefore, null, actuallyDropped, null);
                    destroyed++;
                }
            }
        }
        // The step is pushed even when the sphere held nothing removable.
        getState(player).pushHistory(step);
        sendFeedback(player, "Explosion destroyed " + destroyed + " blocks.", 0xF87171, false);
    }

    /**
     * Passes the new data for one history step to the player's state, then sends a confirmation.
     */
    public static void handleUpdateHistoryStep(ServerPlayer player, String historyId, com.obdenix.effortless_world.data.StructureData newData) {
        ServerPlayerState st = getState(player);
        st.updateHistoryStep(historyId, newData);
        sendFeedback(player, "Undo step updated.", 0x4ADE80, false);
    }

    /**
     * Places a structure at targetPos after rotating it by rotX and rotY. The steps run in a fixed
     * order: validation, size limit, reach check, removal of a Cut & Move source, ingredient
     * check, then placement. Every refusal therefore comes before the world or inventory changes.
     * All placements, and for Cut & Move the source removal, go into one history step.
     */
    public static void handlePaste(ServerPlayer player, StructureData structure, BlockPos targetPos, boolean fromCutMove, int rotX, int rotY) {
        ServerPlayerState st = getState(player);
        if (!st.isModEnabled()) return;

        Level level = player.m_9236_();
        // Cut & Move is honoured only while handleConfirmOperation has locked a complete
        // selection; a request claiming Cut & Move without one is refused.
        boolean isCutMove = fromCutMove && st.getLockedCutMoveSelection() != null && st.getLockedCutMoveSelection().isComplete();
        
        if (fromCutMove && !isCutMove) {
            sendFeedback(player, "Invalid Cut & Move operation.", 0xF87171, true);
            return;
        }
        
        HistoryStep step = new HistoryStep();

        if (isCutMove) {
            // For Cut & Move, the incoming structure is replaced by one rebuilt from the locked
            // selection in the world, and the player's active selection is reset.
            structure = createStructureFromSelection(level, player, st.getLockedCutMoveSelection());
            st.setSelection(new SelectionArea()); 
        }

        if (structure == null || structure.blocks == null) return;

        // The limit counts top-level snapshots only; inner blocks of multi-blocks are not added.
        if (structure.blocks.size() > EffortlessWorld.CONFIG.maxOperationBlocks) {
            sendFeedback(player, "Structure exceeds server size limit!", 0xF87171, true);
            return;
        }

        // How far the blocks really reach from the target, rotated as they are placed (the size fields come from the client)
        int extent = 0;
        for (BlockSnapshot snap : structure.blocks) {
            int[] pos = com.obdenix.effortless_world.data.StructureData.rotatePos(snap.relX, snap.relY, snap.relZ, structure.sizeX, structure.sizeY, structure.sizeZ, rotX, rotY);
            // Example: a snapshot rotated to (3, -1, 5) gives max(3, 1, 5) + 1 = 6, so the player
            // may stand up to reachDistance + 6 from targetPos.
            extent = Math.max(extent, Math.max(Math.abs(pos[0]), Math.max(Math.abs(pos[1]), Math.abs(pos[2]))) + 1);
        }
        Vec3 playerPos = player.m_20182_();
        double dist = playerPos.m_82554_(Vec3.m_82512_(targetPos));
        if (dist > EffortlessWorld.CONFIG.reachDistance + extent) {
            sendFeedback(player, "Too far away to paste here.", 0xF87171, true);
            return;
        }

        if (isCutMove) {
            SelectionArea cutSel = st.getLockedCutMoveSelection();
            // Source blocks of a Cut & Move never drop. Their removal goes into the same step as
            // the placements, so one undo covers both.
            boolean dropAtSource = false; 
            destroyRegion(level, cutSel.getMin(), cutSel.getMax(), dropAtSource, player, step, cutSel);
            
            // Clearing the lock means the same cut cannot be pasted a second time.
            st.setLockedCutMoveSelection(null);
        }

        // Cut & Move never charges items; a normal paste charges only when consumeItemsOnFill is
        // on and m_7500_() is false.
        boolean consume = !isCutMove && EffortlessWorld.CONFIG.consumeItemsOnFill && !player.m_7500_();
        
        if (consume) {
            // Required counts one item per top-level snapshot plus one per inner snapshot. For
            // example, a multi-block whose root and two inner states all map to the same item
            // needs three of it. States that map to null cost nothing.
            Map<Item, Integer> required = new HashMap<>();
            for (BlockSnapshot snap : structure.blocks) {
                BlockState s = BlockStateCodec.fromSnapshot(snap);
                if (s != null && !s.m_60795_()) {
                    Item item = getCorrectItemForBlock(s);
                    if (item != null) required.merge(item, 1, Integer::sum);
                    
                    if (snap.innerBlocks != null) {
                        for (BlockSnapshot innerSnap : snap.innerBlocks) {
                            BlockState innerS = BlockStateCodec.fromSnapshot(innerSnap);
                            if (innerS != null && !innerS.m_60795_()) {
                                Item innerItem = getCorrectItemForBlock(innerS);
                                if (innerItem != null) required.merge(innerItem, 1, Integer::sum);
                            }
                        }
                    }
                }
            }
            Map<Item, Integer> available = new HashMap<>();
            Inventory inv = player.m_150109_();
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack stack = inv.m_8020_(i);
                if (!stack.m_41619_()) {
                    // consumeItem never takes stacks carrying a block entity, so they don't count
                    if (stack.m_41783_() == null || !stack.m_41783_().m_128441_("BlockEntityTag")) available.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
                    stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                        for (int j = 0; j < handler.getSlots(); j++) {
                            ItemStack s = handler.getStackInSlot(j);
                            if (!s.m_41619_() && (s.m_41783_() == null || !s.m_41783_().m_128441_("BlockEntityTag"))) available.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
                        }
                    });
                }
            }
            // Every required item must be fully present before any block is placed; one missing
            // item refuses the whole paste.
            for (Map.Entry<Item, Integer> e : required.entrySet()) {
                if (available.getOrDefault(e.getKey(), 0) < e.getValue()) {
                    sendFeedback(player, "Not enough ingredients! Use the Ingredients screen to see requirements.", 0xF87171, true);
                    return;
                }
            }
        }

        int placed = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        List<BlockPos> pastedPositions = new ArrayList<>();

        for (BlockSnapshot snap : structure.blocks) {
            BlockState state = BlockStateCodec.fromSnapshot(snap);
            // Snapshots that fail to decode, or decode to an m_60795_ state, are skipped and not
            // counted as placed.
            if (state == null || state.m_60795_()) continue;
            
            state = com.obdenix.effortless_world.data.StructureData.rotateState(state, rotX, rotY);
            
            boolean isMultiBlock = snap.innerBlocks != null && !snap.innerBlocks.isEmpty();
            // A snapshot with inner blocks is placed as the "suffocation:multi_block" block when
            // that registry lookup gives something other than Blocks.f_50016_; otherwise only its
            // own rotated state is placed.
            net.minecraft.world.level.block.Block multiBlockDef = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("suffocation", "multi_block"));
            boolean canPlaceMultiBlock = isMultiBlock && multiBlockDef != null && multiBlockDef != net.minecraft.world.level.block.Blocks.f_50016_;
            BlockState stateToPlace = canPlaceMultiBlock ? multiBlockDef.m_49966_() : state;
            
            // rotatePos turns the snapshot's relative coordinates within the recorded size into an
            // offset from targetPos.
            int[] pos = com.obdenix.effortless_world.data.StructureData.rotatePos(snap.relX, snap.relY, snap.relZ, structure.sizeX, structure.sizeY, structure.sizeZ, rotX, rotY);
            cursor.m_122178_(targetPos.m_123341_() + pos[0], targetPos.m_123342_() + pos[1], targetPos.m_123343_() + pos[2]);
            
            if (!level.m_46749_(cursor)) continue;
            
            BlockState existing = level.m_8055_(cursor);
            // Protection is tested on what is there now and cantPlace on what will be placed;
            // either one skips the position, and nothing is charged for it.
            if (isProtected(player, level, cursor, existing) || cantPlace(player, level, cursor, stateToPlace)) continue;

            List<Item> consumedItems = null;
            // Items are charged just before placing: one for the block and one for each inner
            // block whose item is not null. The list is stored in the history record.
            if (consume) {
                consumedItems = new ArrayList<>();
                Item item = getCorrectItemForBlock(state);
                if (item != null) { consumeItem(player, item, 1); consumedItems.add(item); }
                if (snap.innerBlocks != null) {
                    for (BlockSnapshot innerSnap : snap.innerBlocks) {
                        BlockState innerState = BlockStateCodec.fromSnapshot(innerSnap);
                        if (innerState != null && !innerState.m_60795_()) {
                            Item innerItem = getCorrectItemForBlock(innerState);
                            if (innerItem != null) { consumeItem(player, innerItem, 1); consumedItems.add(innerItem); }
                        }
                    }
                }
            }
            
            BlockEntity oldBe = level.m_7702_(cursor);
            // Multi-block contents already at the target are read before it is cleared, so the
            // record keeps them as the before contents.
            List<BlockState> multiBefore = getMultiBlockStates(oldBe);
            
            boolean actuallyDropped = false;
            // As in doFill, a replaced block drops whenever m_7500_() is false.
            if (!existing.m_60795_()) {
                if (!player.m_7500_()) {
                     ItemStack fakeTool = new ItemStack(Items.f_42395_);
                     Block.m_49881_(existing, level, cursor, oldBe, player, fakeTool);
                     actuallyDropped = true;
                }
                level.m_46953_(cursor, false, player);
            }
            
            level.m_7731_(cursor, stateToPlace, 18); 
            
            pastedPositions.add(cursor.m_7949_());

            // The multi-block entity receives the rotated root state first, then the rotated inner
            // states, as its "ContainedBlocks" list; nothing is written if the placed entity is
            // not a "MultiBlockEntity".
            if (canPlaceMultiBlock) {
                BlockEntity be = level.m_7702_(cursor);
                if (be != null && be.getClass().getSimpleName().equals("MultiBlockEntity")) {
                    CompoundTag tag = be.m_187482_();
                    ListTag listTag = new ListTag();
                    CompoundTag rootBlockTag = new CompoundTag();
                    rootBlockTag.m_128365_("state", NbtUtils.m_129202_(state));
                    listTag.add(rootBlockTag);
                    
                    for (BlockSnapshot innerSnap : snap.innerBlocks) {
                        BlockState innerState = BlockStateCodec.fromSnapshot(innerSnap);
                        if (innerState != null && !innerState.m_60795_()) {
                            innerState = com.obdenix.effortless_world.data.StructureData.rotateState(innerState, rotX, rotY);
                            CompoundTag bTag = new CompoundTag();
                            bTag.m_128365_("state", NbtUtils.m_129202_(innerState));
                            listTag.add(bTag);
                        }
                    }
                    tag.m_128365_("ContainedBlocks", listTag);
                    be.m_142466_(tag);
                    be.m_6596_();
                    level.m_7260_(cursor, stateToPlace, stateToPlace, 3);
                }
            }

            // multiAfter has the same order as the written list, root first, and is what the
            // history step keeps as the after contents.
            List<BlockState> multiAfter = null;
            if (canPlaceMultiBlock) {
                multiAfter = new ArrayList<>();
                multiAfter.add(state);
                for (BlockSnapshot innerSnap : snap.innerBlocks) {
                    BlockState innerState = BlockStateCodec.fromSnapshot(innerSnap);
                    if (innerState != null && !innerState.m_60795_()) {
                        multiAfter.add(com.obdenix.effortless_world.data.StructureData.rotateState(innerState, rotX, rotY));
                    }
                }
                restoreMultiBlock(level, cursor, multiAfter);
            }
            
            // The before-state was read before any change. The after-state is the block actually
            // placed, which for a multi-block is the container block and not the root state.
            step.record(cursor, existing, stateToPlace, multiBefore, multiAfter, actuallyDropped, consumedItems);
            placed++;
        }
        // Connections are refreshed only after every snapshot is placed, as in doFill.
        updateConnections(level, pastedPositions);
        st.pushHistory(step);
        sendFeedback(player, "Pasted " + placed + " blocks.", 0x4ADE80, false);
    }

    /**
     * Sends previews of at most the first 10 steps, in the order getUndoStack returns them. Steps
     * whose preview is null are left out, so fewer than 10 can arrive even from a longer stack.
     */
    public static void handleRequestUndoHistory(ServerPlayer player) {
        ServerPlayerState st = getState(player);
        List<HistoryStep> steps = st.getUndoStack();
        List<StructureData> previews = new ArrayList<>();
        int limit = Math.min(10, steps.size());
        for (int i = 0; i < limit; i++) {
            StructureData preview = steps.get(i).toPreviewStructure();
            if (preview != null) previews.add(preview);
        }
        NetworkHandler.sendToPlayer(new S2CUndoHistoryPacket(previews), player);
    }

    /**
     * Restoring by id is done entirely by the player's state, which receives the player to act on.
     */
    public static void handleRestoreSpecificUndo(ServerPlayer player, String historyId) {
        ServerPlayerState st = getState(player);
        st.restoreSpecific(historyId, player);
    }

    /**
     * Undo or redo runs on this player's own stack only.
     */
    public static void handleUndoRedo(ServerPlayer player, boolean isUndo) {
        ServerPlayerState st = getState(player);
        if (isUndo) st.undo(player);
        else st.redo(player);
    }

    /**
     * Stores the flag that other handlers check through isModEnabled before acting.
     */
    public static void handleToggle(ServerPlayer player, boolean enabled) {
        ServerPlayerState st = getState(player);
        st.setModEnabled(enabled);
        sendFeedback(player, "Effortless World: " + (enabled ? "ENABLED" : "DISABLED"), enabled ? 0x4ADE80 : 0xF87171, false);
    }

    public static void handleSetMode(ServerPlayer player, BuildMode mode) {
        ServerPlayerState st = getState(player);
        st.setMode(mode);
        sendFeedback(player, "Mode: " + mode.getDisplayName(), 0x60A5FA, false);
    }

    /**
     * Replaces the selection with an empty one, removing every anchor.
     */
    public static void handleClearAnchors(ServerPlayer player) {
        ServerPlayerState st = getState(player);
        st.setSelection(new SelectionArea());
        sendFeedback(player, "Anchors cleared.", 0x9CA3AF, false);
    }

    /**
     * The colour and error flag go to the client unchanged in the feedback packet.
     */
    public static void sendFeedback(ServerPlayer player, String message, int colorRgb, boolean isError) {
        NetworkHandler.sendToPlayer(new S2CFeedbackPacket(message, colorRgb, isError), player);
    }

    /**
     * SelectionArea.addAnchor returns a selection that is then stored in place of the old one.
     */
    public static void handleAddAnchor(ServerPlayer player, BlockPos pos) {
        ServerPlayerState st = getState(player);
        if (!st.isModEnabled()) {
            sendFeedback(player, "Mod is disabled. Toggle it first.", 0xF87171, true);
            return;
        }
        SelectionArea sel = st.getSelection();
        // The returned selection is stored back; nothing in this method changes the old one.
        st.setSelection(sel.addAnchor(pos));
        sendFeedback(player, "Anchor added at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_(), 0xFBBF24, false);
    }

    /**
     * Moves the last anchor by amount along direction. A negative amount moves by -amount along
     * direction.m_122424_(), so -3 moves three steps that way. An empty selection or a zero amount
     * leaves the selection unchanged.
     */
    public static void handleExpandAnchor(ServerPlayer player, Direction direction, int amount) {
        ServerPlayerState st = getState(player);
        if (!st.isModEnabled()) return;
        SelectionArea sel = st.getSelection();
        if (sel.isEmpty()) {
            sendFeedback(player, "Set an anchor first.", 0xF87171, true);
            return;
        }
        if (amount == 0) return;
        List<BlockPos> anchors = sel.getAnchors();
        BlockPos lastAnchor = anchors.get(anchors.size() - 1);
        
        BlockPos newB = lastAnchor.m_5484_(direction, Math.abs(amount));
        if (amount < 0) newB = lastAnchor.m_5484_(direction.m_122424_(), -amount);
        st.setSelection(sel.modifyLastAnchor(newB));
    }

    /**
     * Entry point for confirmed operations. What must be in place depends on the mode: clearing
     * needs no selection, and an explosion needs only one anchor, using the last one as its
     * center. Every other mode needs a complete selection whose volume is within
     * maxOperationBlocks.
     */
    public static void handleConfirmOperation(ServerPlayer player, BuildMode mode, int extraData) {
        ServerPlayerState st = getState(player);
        if (!st.isModEnabled()) {
            sendFeedback(player, "Mod is disabled.", 0xF87171, true);
            return;
        }
        if (mode == BuildMode.CLEAR_ANCHORS) {
            st.setSelection(new SelectionArea());
            sendFeedback(player, "Anchors cleared.", 0x9CA3AF, false);
            return;
        }
        
        SelectionArea sel = st.getSelection();
        if (mode == BuildMode.DESTROY_EXPLOSION) {
            // An explosion without any anchor ends with no feedback.
            if (sel.isEmpty()) return;
            BlockPos center = sel.getAnchors().get(sel.getAnchorCount() - 1);
            // The client's radius is capped at explosionRadius: 12 with a config value of 8 gives
            // 8. Negative values pass through and become 0 in doExplosion.
            int safeRadius = Math.min(extraData, EffortlessWorld.CONFIG.explosionRadius);
            doExplosion(player, center, safeRadius);
            return;
        }
        if (!sel.isComplete()) {
            sendFeedback(player, "Set at least two anchors first.", 0xF87171, true);
            return;
        }
        long volume = sel.volume();
        if (volume > EffortlessWorld.CONFIG.maxOperationBlocks) {
            sendFeedback(player, "Selection too large: " + volume + " blocks (max " + EffortlessWorld.CONFIG.maxOperationBlocks + ").", 0xF87171, true);
            return;
        }

        switch (mode) {
            case COPY -> doCopy(player, sel, false, false);
            case CUT_COPY -> doCopy(player, sel, true, false);
            case CUT_MOVE -> {
                // Cut & Move only locks the selection and sends the structure for a preview; the
                // world changes when the matching handlePaste arrives.
                st.setLockedCutMoveSelection(sel);
                doCopy(player, sel, false, true);
            }
            case FILL_NO_REPLACE -> doFill(player, sel, false);
            case FILL_REPLACE -> doFill(player, sel, true);
            case DESTROY -> doDestroy(player, sel);
            default -> sendFeedback(player, "Unsupported mode: " + mode, 0xF87171, true);
        }
    }
    
    /**
     * Sends per-item totals over the main inventory and one level of carried containers, skipping
     * stacks with "BlockEntityTag", the same set consumeItem can take from.
     */
    public static void sendIngredientUpdate(ServerPlayer player) {
        Map<Item, Integer> playerTotals = new HashMap<>();
        for(int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                if (stack.m_41783_() == null || !stack.m_41783_().m_128441_("BlockEntityTag")) {
                    playerTotals.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
                }
                stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int j = 0; j < handler.getSlots(); j++) {
                        ItemStack s = handler.getStackInSlot(j);
                        if (!s.m_41619_() && (s.m_41783_() == null || !s.m_41783_().m_128441_("BlockEntityTag"))) {
                            playerTotals.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
                        }
                    }
                });
            }
        }
        NetworkHandler.sendToPlayer(new S2CIngredientCheckResponsePacket(playerTotals), player);
    }

    // An item is reserved in `used` once a test takes it, so a recipe needing several of one item needs them all
    private static boolean testIngredient(ServerPlayer player, Ingredient ingredient, Map<ItemStack, Integer> used) {
        if (ingredient.m_43947_()) return true; // a blank cell of a shaped recipe needs nothing
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (reserve(player.m_150109_().m_8020_(i), ingredient, used)) return true;
        }
        boolean[] found = {false};
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int j = 0; j < handler.getSlots(); j++) {
                        if (reserve(handler.getStackInSlot(j), ingredient, used)) { found[0] = true; break; }
                    }
                });
                if (found[0]) return true;
            }
        }
        return false;
    }

    /**
     * Reserves one unit of `stack` if it matches and the count already reserved from that exact
     * stack object is below its size. Example: a recipe needing three of an item, with one stack
     * of 2, reserves twice; the third test must find another stack. The map handleCraftIngredient
     * passes is an IdentityHashMap, so reservations are per stack object, not per equal-looking
     * stack.
     */
    private static boolean reserve(ItemStack stack, Ingredient ingredient, Map<ItemStack, Integer> used) {
        if (!ingredient.test(stack) || used.getOrDefault(stack, 0) >= stack.m_41613_()) return false;
        used.merge(stack, 1, Integer::sum);
        return true;
    }

    /**
     * Removes one unit for an ingredient from the first matching main slot, or else from the first
     * matching slot inside a carried container, then returns. m_43947_ ingredients take nothing.
     */
    private static void consumeIngredient(ServerPlayer player, Ingredient ingredient) {
        if (ingredient.m_43947_()) return;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (ingredient.test(stack)) {
                stack.m_41774_(1);
                return;
            }
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                boolean[] consumed = {false};
                stack.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                    for (int j = 0; j < handler.getSlots(); j++) {
                        if (ingredient.test(handler.getStackInSlot(j))) {
                            handler.extractItem(j, 1, false);
                            consumed[0] = true;
                            break;
                        }
                    }
                });
                if (consumed[0]) return;
            }
        }
    }

    /**
     * Crafts one batch of targetItem from the player's own items. The first cached recipe whose
     * every ingredient can be reserved is used. Its ingredients are then taken one each, the
     * result is given, and totals are resent. If no recipe fits, nothing is consumed and an error
     * is reported.
     */
    public static void handleCraftIngredient(ServerPlayer player, Item targetItem) {
        List<CraftingRecipe> allRecipes = player.f_8924_.m_129894_().m_44013_(RecipeType.f_44107_);
        // The cache is rebuilt whenever the number of crafting recipes differs from
        // lastRecipeCount.
        if (lastRecipeCount != allRecipes.size()) {
            RECIPE_CACHE.clear();
            lastRecipeCount = allRecipes.size();
            for (CraftingRecipe recipe : allRecipes) {
                Item result = recipe.m_8043_(player.m_9236_().m_9598_()).m_41720_();
                RECIPE_CACHE.computeIfAbsent(result, k -> new ArrayList<>()).add(recipe);
            }
        }

        // An item with no cached recipe gets an empty list, so the method goes straight to the
        // failure message.
        List<CraftingRecipe> possible = RECIPE_CACHE.getOrDefault(targetItem, Collections.emptyList());
        
        for (CraftingRecipe recipe : possible) {
            boolean hasAll = true;
            // Each recipe gets a fresh reservation map, so a failed recipe's reservations do not
            // carry over to the next one.
            Map<ItemStack, Integer> used = new java.util.IdentityHashMap<>();
            for (Ingredient ingredient : recipe.m_7527_()) {
                if (!testIngredient(player, ingredient, used)) {
                    hasAll = false;
                    break;
                }
            }
            if (hasAll) {
                for (Ingredient ingredient : recipe.m_7527_()) {
                    consumeIngredient(player, ingredient);
                }
                // The result from m_8043_ goes through m_41777_ before it is handed over, and the
                // message's count is read from that stack.
                ItemStack result = recipe.m_8043_(player.m_9236_().m_9598_()).m_41777_();
                int craftedAmount = result.m_41613_();
                ItemHandlerHelper.giveItemToPlayer(player, result);
                
                sendFeedback(player, "Crafted " + craftedAmount + "x " + targetItem.m_5524_(), 0x4ADE80, false);
                
                sendIngredientUpdate(player);
                
                return;
            }
        }
        sendFeedback(player, "Missing raw materials to craft " + targetItem.m_5524_(), 0xF87171, true);
    }

    /**
     * Pulls requested items from item-handling block entities in a box around the player, 2·rXZ+1
     * wide on both horizontal axes and 2·rY+1 tall: rXZ 8 and rY 4 scan 17×9×17 = 2601 positions.
     * Unloaded and protected positions are skipped. Each need is reduced by what is actually
     * extracted, so once an item's need reaches zero, later containers keep theirs.
     */
    public static void handleFetchIngredients(ServerPlayer player, Map<Item, Integer> requestedItems) {
        int rXZ = EffortlessWorld.CONFIG.fetchRadiusXZ;
        int rY = EffortlessWorld.CONFIG.fetchRadiusY;
        BlockPos center = player.m_20183_();
        
        // The request is copied into a new HashMap, so the caller's map stays unchanged.
        Map<Item, Integer> remainingToFetch = new HashMap<>(requestedItems);
        java.util.concurrent.atomic.AtomicInteger totalFetched = new java.util.concurrent.atomic.AtomicInteger();

        for (int x = -rXZ; x <= rXZ; x++) {
            for (int y = -rY; y <= rY; y++) {
                for (int z = -rXZ; z <= rXZ; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    
                    // Protection is checked with the state at the container's position, so
                    // containers the player may not break are not emptied.
                    if (!player.m_9236_().m_46749_(pos) || isProtected(player, player.m_9236_(), pos, player.m_9236_().m_8055_(pos))) continue;

                    BlockEntity be = player.m_9236_().m_7702_(pos);
                    if (be != null) {
                        be.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                            for (int i = 0; i < handler.getSlots(); i++) {
                                ItemStack stackInSlot = handler.getStackInSlot(i);
                                if (!stackInSlot.m_41619_()) {
                                    Item itemInSlot = stackInSlot.m_41720_();
                                    // Items that were never requested read as 0 and are left in
                                    // place.
                                    int needed = remainingToFetch.getOrDefault(itemInSlot, 0);
                                    
                                    if (needed > 0) {
                                        int amountToExtract = Math.min(needed, stackInSlot.m_41613_());
                                        ItemStack extracted = handler.extractItem(i, amountToExtract, false);
                                        
                                        if (!extracted.m_41619_()) {
                                            // The need goes down by the extracted count, which can
                                            // be lower than amountToExtract.
                                            remainingToFetch.put(itemInSlot, needed - extracted.m_41613_());
                                            totalFetched.addAndGet(extracted.m_41613_());
                                            
                                            // Extracted items go first into the main inventory
                                            // through PlayerMainInvWrapper, then into carried
                                            // containers in slot order.
                                            ItemStack leftover = ItemHandlerHelper.insertItemStacked(new PlayerMainInvWrapper(player.m_150109_()), extracted, false);
                                            
                                            if (!leftover.m_41619_()) {
                                                for (int j = 0; j < player.m_150109_().m_6643_(); j++) {
                                                    ItemStack invStack = player.m_150109_().m_8020_(j);
                                                    if (!invStack.m_41619_()) {
                                                        LazyOptional<IItemHandler> capOpt = invStack.getCapability(ForgeCapabilities.ITEM_HANDLER);
                                                        if (capOpt.isPresent()) {
                                                            leftover = ItemHandlerHelper.insertItemStacked(capOpt.orElse(null), leftover, false);
                                                            if (leftover.m_41619_()) break;
                                                        }
                                                    }
                                                }
                                            }
                                            
                                            // Whatever neither inventory nor containers accepted
                                            // is passed to player.m_36176_.
                                            if (!leftover.m_41619_()) {
                                                player.m_36176_(leftover, false); 
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        
        // Feedback depends only on whether anything was fetched; a partial fetch is still reported
        // with its total count.
        if (totalFetched.get() > 0) {
            sendFeedback(player, "Fetched " + totalFetched + " requested items.", 0x4ADE80, false);
        } else {
            sendFeedback(player, "No requested items found in nearby inventories.", 0xF87171, true);
        }
        
        sendIngredientUpdate(player);
    }

    /**
     * Gives amount of targetItem only when m_20310_(2) holds and allowIngredientCheats is on;
     * otherwise it returns with no feedback.
     */
    public static void handleCheatIngredient(ServerPlayer player, Item targetItem, int amount) {
        if (!player.m_20310_(2) || !EffortlessWorld.CONFIG.allowIngredientCheats) return;
        
        // The stack is built with the requested amount as given, then handed over through
        // ItemHandlerHelper like crafted results.
        ItemStack stack = new ItemStack(targetItem, amount);
        ItemHandlerHelper.giveItemToPlayer(player, stack);
        
        sendFeedback(player, "Cheated " + amount + "x " + targetItem.m_5524_(), 0x4ADE80, false);
        
        sendIngredientUpdate(player);
    }
}
