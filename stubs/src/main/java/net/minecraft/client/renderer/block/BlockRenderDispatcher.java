// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.block.BlockRenderDispatcher): records every block it is asked to render and where.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import org.joml.Vector3f;

public class BlockRenderDispatcher {
    /** Host: one renderSingleBlock call: the state and the block's centre in the pose's space. */
    public record Rendered(BlockState state, Vector3f center) {}

    private final List<Rendered> rendered = new ArrayList<>();

    /** Forge renderSingleBlock(state, pose, buffers, packedLight, packedOverlay, modelData, renderType) */
    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int packedLight,
                                  int packedOverlay, ModelData modelData, RenderType renderType) {
        Vector3f c = pose.m_85850_().m_252922_().transformPosition(new Vector3f(0.5f, 0.5f, 0.5f));
        rendered.add(new Rendered(state, c));
    }

    /** Host: what was rendered since the last reset. */
    public List<Rendered> rendered() { return rendered; }
    public int count() { return rendered.size(); }
    public void reset() { rendered.clear(); }
}
