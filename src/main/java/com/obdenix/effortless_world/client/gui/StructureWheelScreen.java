/*
 * Draws a full-screen radial menu of up to 16 favourite structures from StructureCache and turns
 * mouse clicks on it into paste, edit or ingredients actions. The list is built once in m_7856_,
 * and the drawing method reuses it every frame. The drawing method also recomputes three fields
 * each frame: hoveredIndex, hoveredAction and centerHovered. m_6375_ acts only on the values left
 * by the most recent draw, so a click dispatches to whatever was highlighted last. Scrolling
 * changes previewScale, which sizes the 3D preview of the hovered structure.
 */
package com.obdenix.effortless_world.client.gui;

import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.StructureCache;
import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.client.render.RenderHelper;
import com.obdenix.effortless_world.data.StructureData;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class StructureWheelScreen extends Screen {

    /**
     * Outer edge of the wheel in GUI units; the hover test also accepts 20 units beyond it.
     */
    private static final int R_OUTER = 140;
    /**
     * Radius of the central Cancel disc, which is also the inner edge of every slice.
     */
    private static final int R_INNER = 45;
    /**
     * 0 means the inner paste ring, 1 the Edit half of the outer ring, and 2 the Ingredients half.
     */
    private int hoveredAction = 0;

    /**
     * Stays null until m_7856_ runs; the drawing method treats null and empty alike.
     */
    private List<StructureData> favorites;
    private int hoveredIndex = -1;
    private boolean centerHovered = false;
    /**
     * Starts at 10 and is kept within 1 to 50 by m_6050_.
     */
    private float previewScale = 10.0f;

    public StructureWheelScreen() {
        super(Component.m_237113_("Structure Wheel"));
    }

    @Override
    protected void m_7856_() {
        // Keeps cache order and takes the first 16 favourites; toList gives an unmodifiable list,
        // so slice i always maps to favorites.get(i).
        favorites = StructureCache.INSTANCE.getAll().stream()
                .filter(s -> s.favorite)
                .limit(16)
                .toList();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private void drawWedge(com.mojang.blaze3d.vertex.BufferBuilder buffer, Matrix4f m,
                           int cx, int cy, float rIn, float rOut, double startAng, double endAng, int color) {
        // Unpacks an ARGB int into 0..1 floats, e.g. 0xDD2563EB gives alpha 0xDD = 221/255 ≈
        // 0.867.
        float a = (float)(color >> 24 & 255) / 255.0F;
        float r = (float)(color >> 16 & 255) / 255.0F;
        float g = (float)(color >> 8 & 255) / 255.0F;
        float b = (float)(color & 255) / 255.0F;

        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_STRIP, DefaultVertexFormat.f_85815_);

        // Emits an inner/outer vertex pair every 0.05 radians to form an annular strip. An angle
        // up to 0.01 past endAng is clamped to endAng, so the strip does not spill into the gap
        // beyond the slice edge.
        for(double angle = startAng; angle <= endAng + 0.01; angle += 0.05) {
            double trueAngle = Math.min(angle, endAng);
            float cos = (float) Math.cos(trueAngle);
            float sin = (float) Math.sin(trueAngle);
            buffer.m_252986_(m, cx + rIn * cos, cy + rIn * sin, 0.0f).m_85950_(r, g, b, a).m_5752_();
            buffer.m_252986_(m, cx + rOut * cos, cy + rOut * sin, 0.0f).m_85950_(r, g, b, a).m_5752_();
        }
        // Draws through the shared Tesselator; callers pass that Tesselator's own buffer, so each
        // wedge is drawn before the next one begins.
        Tesselator.m_85913_().m_85914_();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;

        // Radius splitting the inner paste ring (R_INNER..R_ACTION) from the outer
        // Edit/Ingredients ring (R_ACTION..R_OUTER).
        int R_ACTION = 110;

        gfx.m_280024_(0, 0, f_96543_, f_96544_, 0xC0050505, 0xD0000000);

        // Returns before any hover field is reset, so a click can only act on hover state already
        // stored in the fields.
        if (favorites == null || favorites.isEmpty()) {
            gfx.m_280653_(f_96547_, Component.m_237113_("No Favorites Found").m_130940_(ChatFormatting.RED), cx, cy - 10, -1);
            gfx.m_280653_(f_96547_, Component.m_237113_("Mark structures with a ★ in the Library").m_130940_(ChatFormatting.GRAY), cx, cy + 10, -1);
            return;
        }

        double dx = mouseX - cx;
        double dy = mouseY - cy;
        double mouseDist = Math.sqrt(dx * dx + dy * dy);
        double mouseAngle = Math.atan2(dy, dx);

        // atan2 returns -π..π; this shifts it into 0..2π. Screen y grows downward, so increasing
        // angle runs clockwise on screen.
        if (mouseAngle < 0) mouseAngle += Math.PI * 2;

        int numSlices = favorites.size();
        double sweep = (Math.PI * 2) / numSlices;
        // Center the first slice at the top of the wheel
        double startOffset = -Math.PI / 2 - sweep / 2;

        // Angle measured from slice 0's leading edge. With 4 slices, sweep = π/2 and startOffset =
        // -3π/4. The mouse straight above the centre gives 3π/2, then (3π/2 + 3π/4) mod 2π = π/4,
        // so index 0, the top slice.
        double adjustedAngle = (mouseAngle - startOffset) % (Math.PI * 2);
        if (adjustedAngle < 0) adjustedAngle += Math.PI * 2;

        hoveredIndex = -1;
        hoveredAction = 0;
        centerHovered = mouseDist < R_INNER;

        if (!centerHovered && mouseDist < R_OUTER + 20) {
            // The modulo keeps the index within 0..numSlices-1 even if rounding pushes the
            // quotient up to numSlices.
            hoveredIndex = (int) (adjustedAngle / sweep) % numSlices;

            if (mouseDist >= R_INNER && mouseDist < R_ACTION) {
                hoveredAction = 0;
            } else if (mouseDist >= R_ACTION) {
                // Outer ring: first half of the slice is Edit, second half is Ingredients
                double angleInSlice = adjustedAngle % sweep;
                // With sweep = π/2, an angle 0.3 into the slice is below π/4, so it selects Edit.
                if (angleInSlice < sweep / 2) hoveredAction = 1;
                else hoveredAction = 2;
            }
        }

        PoseStack pose = gfx.m_280168_();
        Matrix4f m = pose.m_85850_().m_252922_();

        // Blend is enabled for the translucent colours, and depth test and culling are turned off
        // so the flat fans and strips show whatever their winding. They are turned back on after
        // the centre disc.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Tesselator tesselator = Tesselator.m_85913_();
        var buffer = tesselator.m_85915_();

        // Dark backdrop disc 2 units wider than the wheel; the loop runs to i = 64 inclusive so
        // the fan closes on its first rim vertex.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(m, cx, cy, 0.0f).m_85950_(0.1f, 0.1f, 0.1f, 0.8f).m_5752_();
        for(int i = 0; i <= 64; i++) {
            float angle = (float)(i * Math.PI * 2 / 64.0);
            buffer.m_252986_(m, cx + (R_OUTER + 2) * (float) Math.cos(angle), cy + (R_OUTER + 2) * (float) Math.sin(angle), 0.0f)
                    .m_85950_(0.1f, 0.1f, 0.1f, 0.8f).m_5752_();
        }
        tesselator.m_85914_();

        for (int i = 0; i < numSlices; i++) {
            boolean isHovered = (i == hoveredIndex && !centerHovered);

            double start = startOffset + i * sweep;
            double end = start + sweep;
            double mid = start + sweep / 2;
            // Trims 0.02 radians from each side of every wedge so slices are separated; a single
            // slice gets no gap and forms a full ring.
            double gap = numSlices > 1 ? 0.02 : 0;

            // Inner ring is bright blue when the paste part is hovered, dimmer blue when another
            // part of the same slice is hovered, and slate otherwise.
            int bgMain =
                    (isHovered && hoveredAction == 0) ? 0xDD2563EB :
                            (isHovered) ? 0x992563EB :
                                    0xBB1E293B;

            drawWedge(buffer, m, cx, cy, R_INNER + 2, R_ACTION - 1, start + gap, end - gap, bgMain);

            int bgEdit =
                    (isHovered && hoveredAction == 1) ? 0xDD9333EA :
                            0xBB334155;

            drawWedge(buffer, m, cx, cy, R_ACTION, R_OUTER, start + gap, mid - gap / 2, bgEdit);

            int bgIngr =
                    (isHovered && hoveredAction == 2) ? 0xDD0D9488 :
                            0xBB334155;

            drawWedge(buffer, m, cx, cy, R_ACTION, R_OUTER, mid + gap / 2, end - gap, bgIngr);
        }

        int centerColor = centerHovered ? 0xFFEF4444 : 0xFF111827;
        float ca = (float)(centerColor >> 24 & 255) / 255.0F;
        float cr = (float)(centerColor >> 16 & 255) / 255.0F;
        float cg = (float)(centerColor >> 8 & 255) / 255.0F;
        float cb = (float)(centerColor & 255) / 255.0F;

        // Two fans are drawn: a dark border disc of radius R_INNER + 2, then the coloured disc of
        // radius R_INNER on top, which leaves a 2-unit rim.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(m, cx, cy, 0.0f).m_85950_(0.1f, 0.1f, 0.1f, 1.0f).m_5752_();
        for(int i = 0; i <= 32; i++) {
            float angle = (float)(i * Math.PI * 2 / 32.0);
            buffer.m_252986_(m, cx + (R_INNER + 2) * (float) Math.cos(angle), cy + (R_INNER + 2) * (float) Math.sin(angle), 0.0f).m_85950_(0.1f, 0.1f, 0.1f, 1.0f).m_5752_();
        }
        tesselator.m_85914_();

        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);
        buffer.m_252986_(m, cx, cy, 0.0f).m_85950_(cr, cg, cb, ca).m_5752_();
        for(int i = 0; i <= 32; i++) {
            float angle = (float)(i * Math.PI * 2 / 32.0);
            buffer.m_252986_(m, cx + R_INNER * (float) Math.cos(angle), cy + R_INNER * (float) Math.sin(angle), 0.0f).m_85950_(cr, cg, cb, ca).m_5752_();
        }
        tesselator.m_85914_();

        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();

        gfx.m_280653_(f_96547_, Component.m_237113_("Cancel").m_130944_(ChatFormatting.BOLD, centerHovered ? ChatFormatting.WHITE : ChatFormatting.GRAY), cx, cy - 4, -1);

        for (int i = 0; i < numSlices; i++) {
            StructureData s = favorites.get(i);
            boolean isHovered = (i == hoveredIndex && !centerHovered);
            double midAngle = startOffset + i * sweep + sweep / 2;

            // Midpoint of the inner ring, 45 + 65/2 = 77.5.
            double mainRad = R_INNER + (R_ACTION - R_INNER) / 2.0;

            String name = s.getName();
            // Names over 14 characters are cut to 12 plus "..", so the label is at most 14
            // characters.
            if (name.length() > 14) name = name.substring(0, 12) + "..";

            Component text = Component.m_237113_(name).m_130940_(isHovered && hoveredAction == 0 ? ChatFormatting.WHITE : ChatFormatting.GRAY);
            if (isHovered && hoveredAction == 0) text = Component.m_237113_(name).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);

            // Each label gets its own push/pop, so rotations do not build up across labels.
            pose.m_85836_();
            pose.m_252880_(cx, cy, 0);
            pose.m_252781_(Axis.f_252403_.m_252961_((float) midAngle));

            // Turn labels on the left half around so they are not upside down
            boolean flip = Math.cos(midAngle) < 0;
            // After the extra half-turn the x axis points inward, so translating by -mainRad lands
            // on the same spot as +mainRad would without the turn.
            if (flip) {
                pose.m_252781_(Axis.f_252403_.m_252977_(180));
                pose.m_85837_(-mainRad, 0, 0);
            } else {
                pose.m_85837_(mainRad, 0, 0);
            }
            gfx.m_280653_(f_96547_, text, 0, -4, -1);
            pose.m_85849_();


            // Midpoint of the outer ring, 110 + 30/2 = 125.
            double subRad = R_ACTION + (R_OUTER - R_ACTION) / 2.0;

            // A quarter and three quarters of the sweep are the centres of the Edit and Ingr
            // halves, matching the split in the hover test.
            double leftAng = startOffset + i * sweep + sweep / 4;
            pose.m_85836_();
            pose.m_252880_(cx, cy, 0);
            pose.m_252781_(Axis.f_252403_.m_252961_((float) leftAng));
            if (Math.cos(leftAng) < 0) {
                pose.m_252781_(Axis.f_252403_.m_252977_(180));
                pose.m_85837_(-subRad, 0, 0);
            } else {
                pose.m_85837_(subRad, 0, 0);
            }
            gfx.m_280653_(f_96547_, Component.m_237113_("Edit").m_130940_(isHovered && hoveredAction == 1 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY), 0, -4, -1);
            pose.m_85849_();

            double rightAng = startOffset + i * sweep + sweep * 3 / 4;
            pose.m_85836_();
            pose.m_252880_(cx, cy, 0);
            pose.m_252781_(Axis.f_252403_.m_252961_((float) rightAng));
            if (Math.cos(rightAng) < 0) {
                pose.m_252781_(Axis.f_252403_.m_252977_(180));
                pose.m_85837_(-subRad, 0, 0);
            } else {
                pose.m_85837_(subRad, 0, 0);
            }
            gfx.m_280653_(f_96547_, Component.m_237113_("Ingr").m_130940_(isHovered && hoveredAction == 2 ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY), 0, -4, -1);
            pose.m_85849_();
        }

        // Only a hovered slice shows a preview, and its blocks are loaded on first hover if not
        // already present.
        if (hoveredIndex >= 0 && !centerHovered) {
            StructureData s = favorites.get(hoveredIndex);
            if (!s.isLoaded()) ModCacheManager.loadBlocks(s);

            RenderHelper.renderStructurePreview(
                    gfx,
                    (f_96543_ / 2) + 50,
                    25,
                    (f_96543_ / 2) - 100,
                    f_96544_ - 300,
                    previewScale,
                    s,
                    f_96541_
            );

            // Any value other than 1 or 2, including the default 0, labels the paste action with
            // the structure size.
            String label = switch (hoveredAction) {
                case 1 -> "Edit: " + s.getName();
                case 2 -> "Ingredients: " + s.getName();
                default -> "Paste: " + s.getName() + " (" + s.getSizeString() + ")";
            };

            Component hint = Component.m_237113_(label).m_130940_(ChatFormatting.AQUA);
            gfx.m_280653_(f_96547_, hint, cx, cy + R_OUTER + 30, -1);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // centerHovered is the value from the last draw, not a fresh hit test at mouseX/mouseY.
        if (centerHovered) {
            m_7379_();
            return true;
        }

        // Checking the index against the list size keeps a stale index from reading past the list.
        if (hoveredIndex >= 0 && hoveredIndex < favorites.size() && !centerHovered) {
            StructureData clicked = favorites.get(hoveredIndex);

            // Blocks are loaded before any action, so paste, edit and ingredients all receive
            // loaded data.
            if (!clicked.isLoaded()) {
                ModCacheManager.loadBlocks(clicked);
            }

            // Only paste calls m_7379_ directly; Edit and Ingredients instead pass a new screen to
            // f_96541_, and do nothing if f_96541_ is null.
            if (hoveredAction == 0) {
                ClientBuildManager.getInstance().enterPastePreview(clicked.getId());
                m_7379_();
            } else if (hoveredAction == 1) {
                if (f_96541_ != null) {
                    f_96541_.m_91152_(new StructureEditorScreen(null, clicked));
                }
            } else if (hoveredAction == 2) {
                if (f_96541_ != null) {
                    f_96541_.m_91152_(new StructureIngredientsScreen(null, clicked));
                }
            }
            return true;
        }
        // Clicks outside every slice and the centre fall through to the base Screen handling.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each unit of delta changes the scale by 2, so 10 with delta -1 becomes 8; the result is
        // clamped to 1..50, and the event is always reported as handled.
        previewScale += (float) (delta * 2.0);
        if (previewScale < 1.0f) previewScale = 1.0f;
        if (previewScale > 50.0f) previewScale = 50.0f;
        return true;
    }
}
