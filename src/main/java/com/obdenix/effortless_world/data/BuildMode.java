/*
 * Lists the build tool's modes, each with a display name and a description, in the declaration
 * order that next and previous cycle through. Both cycling methods wrap around the ends and skip
 * CLEAR_ANCHORS, so cycling from any mode never lands on it. The predicates group the remaining
 * modes into fill, copy-like and destroy sets.
 */
package com.obdenix.effortless_world.data;

public enum BuildMode {

   CLEAR_ANCHORS("Clear Anchors", "Reset both anchor positions."),

   COPY("Copy", "Copy the selected area into your structure library."),
   CUT_COPY("Cut & Copy", "Copy the area into the library and remove the original blocks."),
   CUT_MOVE("Cut & Move", "Cut the area and move it to a new location."),

   FILL_NO_REPLACE("Fill (Keep Existing)", "Fill empty blocks only with the held block."),
   FILL_REPLACE("Fill (Replace Existing)", "Fill the whole selection with the held block."),

   DESTROY("Destroy", "Remove all blocks inside the selection."),
   DESTROY_EXPLOSION("Destroy Explosion", "Explode blocks around anchor A."),

   PLACE_ANCHOR_SET("Place Anchors", "Stamp a saved group of anchors into the world.");

   private final String displayName;
   private final String description;

   BuildMode(String displayName, String description) {
      this.displayName = displayName;
      this.description = description;
   }

   public String getDisplayName() { return this.displayName; }
   public String getDescription() { return this.description; }

   public BuildMode next() {
      BuildMode[] vals = values();
      // Example: from PLACE_ANCHOR_SET at index 8, (8+1)%9 = 0 is CLEAR_ANCHORS, so the index
      // moves on to 1 and COPY is returned.
      int i = (this.ordinal() + 1) % vals.length;
      if (vals[i] == CLEAR_ANCHORS) i = (i + 1) % vals.length;
      return vals[i];
   }

   public BuildMode previous() {
      BuildMode[] vals = values();
      // Adding vals.length before the modulo keeps the index non-negative. From COPY, index 0 is
      // skipped and index 8, PLACE_ANCHOR_SET, is returned.
      int i = (this.ordinal() - 1 + vals.length) % vals.length;
      if (vals[i] == CLEAR_ANCHORS) i = (i - 1 + vals.length) % vals.length;
      return vals[i];
   }

   public boolean requiresSelection() { return this != CLEAR_ANCHORS && this != PLACE_ANCHOR_SET; }
   public boolean isFill() { return this == FILL_NO_REPLACE || this == FILL_REPLACE; }
   public boolean isCopyLike() { return this == COPY || this == CUT_COPY || this == CUT_MOVE; }
   public boolean isDestroy() { return this == DESTROY || this == DESTROY_EXPLOSION; }
}
