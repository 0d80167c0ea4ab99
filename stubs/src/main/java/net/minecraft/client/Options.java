// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Options): the key bindings (use = right mouse, attack = left mouse, plus registered ones).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class Options {
    /** keyUse */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    /** keyAttack */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_LEFT, "key.categories.gameplay");

    /** Host: every key binding the client knows. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92095_, f_92096_));
}
