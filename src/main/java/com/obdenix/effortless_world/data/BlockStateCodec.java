/*
 * Converts between live block states and BlockSnapshot records. toSnapshot stores the position
 * relative to origin, plus the state's registry id and each property's value name. For a block
 * entity whose class simple name is MultiBlockEntity, it instead reads the ContainedBlocks list:
 * entry 0 becomes the outer block and the remaining entries become inner snapshots through a
 * recursive call. fromSnapshot reverses this by taking the block's default state and applying each
 * stored property through applyProperty, which skips names or values the block does not accept.
 */
package com.obdenix.effortless_world.data;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockStateCodec {

   private BlockStateCodec() {
   }

   public static BlockSnapshot toSnapshot(Level level, BlockPos worldPos, BlockPos origin, BlockState state) {
      // Returns null for a null state or when m_60795_ is true, so callers get no snapshot for
      // those positions.
      if (state == null || state.m_60795_()) return null;

      BlockSnapshot snap = new BlockSnapshot(0, 0, 0, null, null);
      snap.relX = worldPos.m_123341_() - origin.m_123341_();
      snap.relY = worldPos.m_123342_() - origin.m_123342_();
      snap.relZ = worldPos.m_123343_() - origin.m_123343_();

      // The block entity is only looked up when a level is given; the recursive call passes null,
      // so nested entries never re-enter this branch.
      if (level != null && state.m_155947_()) {
         BlockEntity be = level.m_7702_(worldPos);
         if (be != null && be.getClass().getSimpleName().equals("MultiBlockEntity")) {
            CompoundTag tag = be.m_187482_();
            if (tag.m_128441_("ContainedBlocks")) {
               ListTag list = tag.m_128437_("ContainedBlocks", 10);
               if (!list.isEmpty()) {
                  CompoundTag root = list.m_128728_(0);
                  if (root.m_128441_("state")) {
                     // Requires the block lookup as the first argument.
                     BlockState rootState = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), root.m_128469_("state"));

                     ResourceLocation rl = BuiltInRegistries.f_256975_.m_7981_(rootState.m_60734_());
                     snap.blockId = rl != null ? rl.toString() : "minecraft:air";

                     for (Property<?> p : rootState.m_61147_())
                        snap.getProperties().put(p.m_61708_(), valueName(rootState, p));
                  }

                  // Entries from index 1 on become inner blocks; entries without a state tag, or
                  // whose state is null or has m_60795_ true, are skipped.
                  for (int i = 1; i < list.size(); i++) {
                     CompoundTag bTag = list.m_128728_(i);
                     if (!bTag.m_128441_("state")) continue;

                     BlockState innerState = NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), bTag.m_128469_("state"));
                     if (innerState == null || innerState.m_60795_()) continue;

                     // The recursive call fills the id and properties; its offset is then reset to
                     // 0,0,0, so inner blocks carry no offset of their own.
                     BlockSnapshot inner = toSnapshot(null, worldPos, origin, innerState);
                     if (inner != null) {
                        inner.relX = 0;
                        inner.relY = 0;
                        inner.relZ = 0;
                        snap.innerBlocks.add(inner);
                     }
                  }
                  // Returns here whenever the list is non-empty, even if entry 0 had no state tag;
                  // blockId then stays null and fromSnapshot would return null for it.
                  return snap;
               }
            }
         }
      }

      ResourceLocation rl = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
      snap.blockId = rl != null ? rl.toString() : "minecraft:air";
      for (Property<?> p : state.m_61147_())
         snap.getProperties().put(p.m_61708_(), valueName(state, p));

      return snap;
   }

   public static BlockState fromSnapshot(BlockSnapshot snapshot) {
      if (snapshot == null || snapshot.blockId == null) return null;

      ResourceLocation rl = ResourceLocation.m_135820_(snapshot.blockId);
      if (rl == null) return null;

      Optional<Block> opt = BuiltInRegistries.f_256975_.m_6612_(rl);
      if (opt.isEmpty()) return null;

      Block block = opt.get();
      BlockState state = block.m_49966_();

      for (Map.Entry<String, String> e : snapshot.getProperties().entrySet()) {
         state = applyProperty(state, e.getKey(), e.getValue());
      }

      return state;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
      T val = state.m_61143_(property);
      return property.m_6940_(val);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Comparable<T>> BlockState applyProperty(BlockState state, String propName, String value) {
      for (Property<?> p : state.m_61147_()) {
         if (p.m_61708_().equals(propName)) {
            Property<T> prop = (Property<T>) p;
            Optional<T> parsed = prop.m_6215_(value);
            if (parsed.isPresent()) {
               try {
                  return state.m_61124_(prop, parsed.get());
               } catch (Exception ignored) {
               }
            }
         }
      }
      return state;
   }
}
