// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerLevel): the server's level; owns the block storage and the drops.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false, new HashMap<>(), new HashMap<>(), new ArrayList<>());
    }
}
