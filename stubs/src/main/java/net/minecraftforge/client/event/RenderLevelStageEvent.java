// Stand-in for Forge 1.20.1 (net.minecraftforge.client.event.RenderLevelStageEvent): a stage of drawing the world, for mods to add their own rendering.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }

    public PoseStack getPoseStack() { return poseStack; }

    public Camera getCamera() { return camera; }

    public static class Stage {
        /**
         * Only this stage exists here; Forge defines many, such as AFTER_SKY and AFTER_PARTICLES.
         */
        public static final Stage AFTER_TRANSLUCENT_BLOCKS = new Stage();

        private Stage() {}
    }
}
