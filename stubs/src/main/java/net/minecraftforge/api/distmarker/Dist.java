// Stand-in for Forge 1.20.1 (net.minecraftforge.api.distmarker.Dist): the physical side; the stand-in always runs as CLIENT.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
