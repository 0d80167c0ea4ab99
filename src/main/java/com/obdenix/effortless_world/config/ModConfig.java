/*
 * Holds the mod's tunable settings as public mutable fields whose initializers are the defaults.
 * The comment headings group them into logging and menu-button placement, operation and history
 * size limits, fill and destroy behavior, selection box and ghost block rendering, HUD, tool wheel
 * and scroll settings. Nothing in this class validates or clamps a value, so any range a field
 * needs is not enforced here.
 */
package com.obdenix.effortless_world.config;

public class ModConfig {

    // logging & button visibility
    public boolean debugLogging = false;
    public boolean infoLogging = true;

    public boolean disableTitleScreenButton = false;
    public boolean disablePauseScreenButton = false;

    public int titleButtonYAddition = 0;
    public int pauseButtonYAddition = 0;

    /**
     * Declared as a byte, so values above 127 cannot be stored in this field.
     */
    public byte configsVersion = 1;

    // core limits

    public int fetchRadiusXZ = 8;
    public int fetchRadiusY = 4;

    public boolean allowIngredientCheats = false;

    /**
     * Underscores in these literals are only digit separators, so 100_000 is the int 100000.
     */
    public int maxOperationBlocks = 100_000;
    public int maxStructures = 16;

    public int  maxCopyNetworkBlocks = 15_000;
    public int  maxTotalHistoryBlocks = 150_000;
    public int maxUndoPreviewBlocksPacketLimit = 15_000;
    public int maxCodecBlockCount      = 150_000;

    public int  maxCodecDictionarySize = 10_000;

    // fill
    public boolean consumeItemsOnFill = true;

    // blocks
    public boolean refundItemsOnCut = true;
    public boolean dropItemsOnDestroy = true;
    public boolean dropItemsOnExplosion = true;
    public int explosionRadius = 4;
    public boolean explosionDestroysFluids = false;

    public int maxStructureBlocksScreens = 4096;

    // renderer
    public double reachDistance = 64.0;

    public int    boxColor = 0x66_FF_FF_FF;
    public int    anchorAColor = 0xFF_4A_DE_80;
    public int    anchorMiddleColor = 0xFF_F5_9E_0B;
    public int    anchorBColor = 0xFF_F8_71_71;
    public float  boxLineWidth = 2.0F;

    public boolean renderBoxFill = true;
    /**
     * This is an int, while ghostBlockOpacity below is a float, so the two settings do not share a
     * numeric scale.
     */
    public int     boxFillAlpha = 40;

    // ghost blocks
    public boolean renderGhostBlocks = true;
    public float   ghostBlockOpacity = 0.45F;
    public int     maxGhostBlocks = 8_000;
    public int     ghostConflictColor = 0xFFF87171;
    public double ghostBlockScale = 1.0;
    public double fillGhostBlockScale = 0.85;

    // HUD
    public boolean hudEnabled = true;
    public float   hudAnchorX = 0.005F;
    public float   hudAnchorY = 0.30F;
    public int     hudBackgroundAlpha = 120;
    public float   hudScale = 1.0F;

    // TOOL WHEEL
    public float   toolWheelScale = 1.0F;
    public boolean toolWheelHoldToOpen = true;

    // SCROLL
    public int     scrollExpandAmount = 1;
    public boolean scrollModifiersEnabled = true;
    public int     scrollLargeStep = 8;
}
