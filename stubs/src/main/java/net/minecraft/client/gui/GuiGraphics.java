// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.GuiGraphics): records every text and item drawn (at its pose-transformed position); fills draw nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** Host: a recorded text draw (position after the pose transform). */
    public record Text(String text, int x, int y) {}
    /** Host: a recorded item draw. */
    public record Item(ItemStack stack, int x, int y) {}

    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();

    /** Host: what was recorded. */
    public List<Text> texts() { return texts; }
    public List<Item> items() { return items; }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill(x1, y1, x2, y2, color) */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}
    /** fillGradient(x1, y1, x2, y2, colorFrom, colorTo) */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}
    /** enableScissor / disableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {}
    public void m_280618_() {}

    private int text(Font font, String s, int x, int y) {
        if (!s.isEmpty()) {
            Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
            texts.add(new Text(s, Math.round(p.x), Math.round(p.y)));
        }
        return x + font.m_92895_(s);
    }

    /** drawString(Font, String, x, y, color, shadow) */
    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) { return text(font, s, x, y) + (shadow ? 1 : 0); }
    /** drawString(Font, String, x, y, color) */
    public int m_280488_(Font font, String s, int x, int y, int color) { return m_280056_(font, s, x, y, color, true); }
    /** drawString(Font, Component, x, y, color) */
    public int m_280430_(Font font, Component c, int x, int y, int color) { return m_280614_(font, c, x, y, color, true); }
    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) {
        return m_280056_(font, c.getString(), x, y, color, shadow);
    }
    /** drawCenteredString(Font, String, x, y, color) */
    public void m_280137_(Font font, String s, int x, int y, int color) {
        m_280488_(font, s, x - font.m_92895_(s) / 2, y, color);
    }
    /** drawCenteredString(Font, Component, x, y, color) */
    public void m_280653_(Font font, Component c, int x, int y, int color) {
        m_280137_(font, c.getString(), x, y, color);
    }

    /** renderItem(ItemStack, x, y) */
    public void m_280480_(ItemStack stack, int x, int y) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        items.add(new Item(stack, Math.round(p.x), Math.round(p.y)));
    }
}
