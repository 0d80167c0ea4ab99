// Stand-in for Forge 1.20.1 (net.minecraftforge.fml.loading.FMLPaths): the game's folders, set by the loader.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR("."), CONFIGDIR("config");

    private Path path;

    FMLPaths(String def) { this.path = Path.of(def); }

    public Path get() { return path; }

    /** Host: the loader points the folder at the game directory's one. */
    public void set(Path path) { this.path = path; }
}
