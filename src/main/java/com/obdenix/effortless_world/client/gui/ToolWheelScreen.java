/*
 * Draws a radial menu with one slice per BuildMode around a central on/off disc, and turns mouse
 * clicks or number keys into calls on the ClientBuildManager singleton. Each frame, the draw
 * method works out whether the cursor is over the centre or over a slice and stores the result in
 * centerHovered and hoveredIndex. The click handler reads only those fields, so a click acts on
 * whatever the last drawn frame found under the pointer. Slices run clockwise from the top in enum
 * order, and that same index sets the digit shown on each slice and the 1–8 key mapping.
 */
package com.obdenix.effortless_world.client.gui;

import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.data.BuildMode;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

public class ToolWheelScreen extends Screen {
    
    /**
     * Radii in GUI pixels around the screen centre. The slices fill the ring between these two
     * radii, and the centre button fills the inner disc.
     */
    private static final int R_OUTER = 140;
    private static final int R_INNER = 45;
    
    /**
     * Enum order fixes each slice's position and its hotkey digit, so reordering BuildMode moves
     * slices on the wheel.
     */
    private final List<BuildMode> modes = Arrays.asList(BuildMode.values());
    /**
     * -1 means no slice is under the cursor. Only the draw method writes this field, and the click
     * handler reads it later.
     */
    private int hoveredIndex = -1;
    private boolean centerHovered = false;

    public ToolWheelScreen() {
        super(Component.m_237113_("Tool Wheel"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        
        // 1. Background Scrim
        gfx.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0050505, 0xD0000000);

        // 2. Logic
        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double mouseDist = Math.sqrt(dx * dx + dy * dy);
        // atan2 returns a value in (-π, π], so adding 2π to negative results maps the angle into
        // [0, 2π). Because screen y grows downward, increasing angle moves clockwise on screen.
        double mouseAngle = Math.atan2(dy, dx);
        if (mouseAngle < 0) mouseAngle += Math.PI * 2;

        int numSlices = modes.size();
        double sweep = 2 * Math.PI / numSlices;
        // Rotates the wheel so slice 0 is centred straight up. With eight modes, sweep is π/4 and
        // startOffset is -π/2 - π/8 = -5π/8.
        double startOffset = -Math.PI / 2 - sweep / 2;
        
        // Measures the angle from the first slice's leading edge. With eight modes and the cursor
        // straight above the centre, mouseAngle is 3π/2, so (3π/2 + 5π/8) mod 2π = π/8, and π/8
        // divided by sweep gives 0.5, which selects slice 0.
        double adjustedAngle = (mouseAngle - startOffset) % (Math.PI * 2);
        if (adjustedAngle < 0) adjustedAngle += Math.PI * 2;

        // Hit detection
        hoveredIndex = -1;
        // The centre is tested first, so the inner disc never also counts as a slice.
        centerHovered = mouseDist < R_INNER;

        // Slices stay hoverable up to 20 pixels past the outer radius, which covers the 4-pixel
        // bulge of a hovered slice. The final modulo keeps an angle that rounds to a full turn
        // inside the valid index range.
        if (!centerHovered && mouseDist < R_OUTER + 20) {
            hoveredIndex = (int) (adjustedAngle / sweep) % numSlices;
        }

        // 3. Render Segments
        BuildMode current = ClientBuildManager.getInstance().getMode();
        PoseStack pose = gfx.m_280168_();
        Matrix4f m = pose.m_85850_().m_252922_();

        // Blending is needed for the translucent ARGB colours. Depth testing and culling are
        // switched off so the flat triangles show whatever their winding, and all three settings
        // are restored once the discs are drawn.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();

        // 3a. Wheel Background
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        // The triangle fan starts at the centre and adds 65 rim points. The last point, i = 64,
        // repeats angle 0 to close the circle, and the radius sits 2 pixels beyond the slices as a
        // border.
        buffer.m_252986_(m, cx, cy, 0).m_85950_(0.1f, 0.1f, 0.1f, 0.8f).m_5752_();
        for (int i = 0; i <= 64; i++) {
            float angle = (float) (i * Math.PI * 2 / 64);
            buffer.m_252986_(m, cx + (R_OUTER + 2) * (float) Math.cos(angle), cy + (R_OUTER + 2) * (float) Math.sin(angle), 0).m_85950_(0.1f, 0.1f, 0.1f, 0.8f).m_5752_();
        }
        tesselator.m_85914_();

        // 3b. Segments
        for (int i = 0; i < numSlices; i++) {
            BuildMode mode = modes.get(i);
            boolean isHovered = (i == hoveredIndex && !centerHovered);
            boolean isCurrent = (mode == current);

            // Priority is current mode, then hovered, then normal. The ARGB int is unpacked into
            // floats, so an alpha byte of 0xDD becomes 221/255 ≈ 0.87.
            int bg = isCurrent ? 0xDDB45309 : (isHovered ? 0xDD2563EB : 0xBB1E293B);
            float a = (bg >> 24 & 255) / 255f;
            float r = (bg >> 16 & 255) / 255f;
            float g = (bg >> 8 & 255) / 255f;
            float b = (bg & 255) / 255f;

            double start = startOffset + i * sweep;
            double end = start + sweep;
            
            // Leave a gap between segments
            double gap = 0.02;
            // Trimming 0.02 radians off each side of a slice leaves a visible seam between
            // neighbours.
            double s1 = start + gap;
            double e1 = end - gap;

            buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);
            // The triangle strip steps 0.05 radians and adds an inner and outer vertex at each
            // step. The +0.01 slack lets one extra step run slightly past e1, and the min call
            // pulls that step back onto the slice edge.
            for (double angle = s1; angle <= e1 + 0.01; angle += 0.05) {
                double trueAngle = Math.min(angle, e1);
                float cos = (float) Math.cos(trueAngle);
                float sin = (float) Math.sin(trueAngle);
                
                // The hovered or current slice reaches 4 pixels further out than the others.
                float rOut = (isHovered || isCurrent) ? R_OUTER + 4 : R_OUTER;
                // The inner edge sits at R_INNER + 2, the radius of the dark border disc, so
                // slices begin where that border ends.
                buffer.m_252986_(m, cx + (R_INNER + 2) * cos, cy + (R_INNER + 2) * sin, 0).m_85950_(r, g, b, a).m_5752_();
                buffer.m_252986_(m, cx + rOut * cos, cy + rOut * sin, 0).m_85950_(r, g, b, a).m_5752_();
            }
            tesselator.m_85914_();
        }

        // 3c. Central Button
        boolean enabled = ClientBuildManager.getInstance().isModEnabled();
        // Bright shades are used while the centre is hovered and dark shades otherwise; green
        // means enabled and red means disabled.
        int centerColor = centerHovered ? (enabled ? 0xFF059669 : 0xFFDC2626) : (enabled ? 0xFF064E3B : 0xFF7F1D1D);
        float ca = (centerColor >> 24 & 255) / 255f;
        float cr = (centerColor >> 16 & 255) / 255f;
        float cg = (centerColor >> 8 & 255) / 255f;
        float cb = (centerColor & 255) / 255f;

        // Dark border disc behind the center
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        // The dark disc is 2 pixels larger than the coloured disc drawn over it, which leaves a
        // thin dark ring around the button.
        buffer.m_252986_(m, cx, cy, 0).m_85950_(0.1f, 0.1f, 0.1f, 1f).m_5752_();
        for (int i = 0; i <= 32; i++) {
            float angle = (float) (i * Math.PI * 2 / 32);
            buffer.m_252986_(m, cx + (R_INNER + 2) * (float) Math.cos(angle), cy + (R_INNER + 2) * (float) Math.sin(angle), 0).m_85950_(0.1f, 0.1f, 0.1f, 1f).m_5752_();
        }
        tesselator.m_85914_();

        // Colored center disc
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(m, cx, cy, 0).m_85950_(cr, cg, cb, ca).m_5752_();
        for (int i = 0; i <= 32; i++) {
            float angle = (float) (i * Math.PI * 2 / 32);
            buffer.m_252986_(m, cx + R_INNER * (float) Math.cos(angle), cy + R_INNER * (float) Math.sin(angle), 0).m_85950_(cr, cg, cb, ca).m_5752_();
        }
        tesselator.m_85914_();

        // Puts back the render state changed above before any text is drawn.
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();

        // 4. Labels
        // Center Label
        Component centerLabel = Component.m_237113_(enabled ? "ON" : "OFF").m_130944_(ChatFormatting.BOLD, 
                centerHovered ? ChatFormatting.WHITE : (enabled ? ChatFormatting.GREEN : ChatFormatting.RED));
        gfx.m_280653_(this.f_96547_, centerLabel, cx, cy - 4, 0xFFFFFFFF);

        // Mode Labels
        for (int i = 0; i < numSlices; i++) {
            BuildMode mode = modes.get(i);
            boolean isHovered = (i == hoveredIndex && !centerHovered);
            boolean isCurrent = (mode == current);

            // Uses the same angle layout as hit detection, so each label lands on the centre line
            // of its own slice.
            double midAngle = startOffset + i * sweep + sweep / 2;
            // Text sits midway between the inner and outer radius
            double textRad = (R_OUTER + R_INNER) / 2.0; 
            
            String name = mode.getDisplayName();
            // Truncate long names
            if (name.length() > 14) name = name.substring(0, 12) + "..";

            Component text = Component.m_237113_(name).m_130940_(isCurrent || isHovered ? ChatFormatting.WHITE : ChatFormatting.GRAY);
            // The current mode rebuilds the text as gold bold, replacing the white style set just
            // above.
            if (isCurrent) text = Component.m_237113_(name).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);

            // The pose is pushed and popped for each label so rotations don't build up across
            // slices.
            pose.m_85836_();
            pose.m_252880_(cx, cy, 0.0f);
            // Rotating by midAngle, in radians, points local +x along the slice's centre line.
            pose.m_252781_(Axis.f_252403_.m_252961_((float) midAngle));
            
            // Flip text on left side
            boolean flip = Math.cos(midAngle) < 0;
            if (flip) {
                pose.m_252781_(Axis.f_252403_.m_252977_(180));
                pose.m_85837_(-textRad, 0, 0);
            } else {
                pose.m_85837_(textRad, 0, 0);
            }

            // Hotkey number
            gfx.m_280056_(this.f_96547_, String.valueOf(i + 1), -4, 6, 0x44FFFFFF, false);

            // Main Text
            gfx.m_280653_(this.f_96547_, text, 0, -4, 0xFFFFFFFF);

            pose.m_85849_();
        }

        // 5. Description panel at bottom
        BuildMode described = (hoveredIndex >= 0 && !centerHovered) ? modes.get(hoveredIndex) : current;
        Component desc = Component.m_237113_(described.getDescription()).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        int descY = cy + R_OUTER + 25;
        gfx.m_280653_(this.f_96547_, desc, cx, descY, 0xFFFFFFFF);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Any mouse button on the centre toggles the mod. This uses the hover state from the last
        // drawn frame, not the coordinates passed in.
        if (centerHovered) {
            ClientBuildManager.getInstance().toggleMod();
            return true;
        }
        if (hoveredIndex >= 0 && hoveredIndex < modes.size()) {
            BuildMode clickedMode = modes.get(hoveredIndex);
            // Handle global clear anchors action
            if (clickedMode == BuildMode.CLEAR_ANCHORS) {
                ClientBuildManager.getInstance().clearAnchors();
            } else {
                ClientBuildManager.getInstance().setMode(clickedMode);
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Number keys 1-8 to select modes
        if (keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_8) {
            int idx = keyCode - GLFW.GLFW_KEY_1;
            if (idx < modes.size()) {
                BuildMode clickedMode = modes.get(idx);
                if (clickedMode == BuildMode.CLEAR_ANCHORS) {
                    ClientBuildManager.getInstance().clearAnchors();
                } else {
                    ClientBuildManager.getInstance().setMode(clickedMode);
                }
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
