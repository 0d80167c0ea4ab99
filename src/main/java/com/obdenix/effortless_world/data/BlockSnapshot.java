/*
 * Stores one block relative to an origin: its offset, its registry id string, its property name
 * and value strings, and any nested blocks held inside it. The full constructor and getProperties
 * always give a non-null properties map. The no-arg constructor leaves properties and innerBlocks
 * null until something sets them.
 */
package com.obdenix.effortless_world.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BlockSnapshot {
   public int relX;
   public int relY;
   public int relZ;
   public String blockId;
   public Map<String, String> properties;
   public List<BlockSnapshot> innerBlocks;

   public BlockSnapshot() {
   }

   public BlockSnapshot(int relX, int relY, int relZ, String blockId, Map<String, String> properties) {
      this.relX = relX;
      this.relY = relY;
      this.relZ = relZ;
      this.blockId = blockId;
      this.properties = properties != null ? properties : new LinkedHashMap<>();
      this.innerBlocks = new ArrayList<>();
   }

   public Map<String, String> getProperties() {
      if (this.properties == null) {
         return this.properties = new LinkedHashMap<>();
      }
      return this.properties;
   }
}
