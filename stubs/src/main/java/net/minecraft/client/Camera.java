// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Camera): the camera position (the player's eyes).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;

    public Camera(Vec3 position) { this.position = position; }

    /** getPosition */
    public Vec3 m_90583_() { return position; }
}
