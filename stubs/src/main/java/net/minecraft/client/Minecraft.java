// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): the client singleton, plus the host's input (keys, mouse, ticks) and output (screen, hud, world) API.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;
    public static final double REACH = 5.0;
    private static Minecraft instance;

    /** player / level / screen / options / font / hitResult */
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public HitResult f_91077_;

    /** Host: the integrated server (set by Main). */
    public MinecraftServer server;

    private final Window window = new Window(GUI_WIDTH, GUI_HEIGHT);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private double mouseX, mouseY;

    public Minecraft() { instance = this; }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }
    /** getWindow / renderBuffers / getBlockRenderer */
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }
    /** isSingleplayer / getSingleplayerServer */
    public boolean m_257720_() { return server != null; }
    public MinecraftServer getSingleplayerServer() { return server; }

    /** setScreen: the old screen's removed(), then the new one's init at the GUI size; null closes. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) {
            for (KeyMapping k : f_91066_.keyMappings) k.m_7249_(false);
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    // ------------------------------------------------------------------ host input

    private int modifiers() {
        int m = 0;
        if (Screen.m_96638_()) m |= GLFW.GLFW_MOD_SHIFT;
        if (Screen.m_96637_()) m |= GLFW.GLFW_MOD_CONTROL;
        if (Screen.m_96639_()) m |= GLFW.GLFW_MOD_ALT;
        return m;
    }

    /** A key goes down: raw state; with a screen open the screen gets it, else Esc pauses and the bound mappings go down with a click. */
    public void keyDown(int glfwKey) {
        window.setKey(glfwKey, true);
        if (f_91080_ != null) {
            f_91080_.m_7933_(glfwKey, 0, modifiers());
            return;
        }
        if (glfwKey == GLFW.GLFW_KEY_ESCAPE) {
            m_91152_(new PauseScreen(true));
            return;
        }
        for (KeyMapping k : f_91066_.keyMappings) {
            if (k.matchesKey(glfwKey)) { k.m_7249_(true); k.click(); }
        }
    }

    /** A key goes up: raw state, mappings released, the screen's keyReleased. */
    public void keyUp(int glfwKey) {
        window.setKey(glfwKey, false);
        for (KeyMapping k : f_91066_.keyMappings) if (k.matchesKey(glfwKey)) k.m_7249_(false);
        if (f_91080_ != null) f_91080_.m_7920_(glfwKey, 0, modifiers());
    }

    /** A typed character, to the open screen's focused widget. */
    public void charTyped(char c) {
        if (f_91080_ != null) f_91080_.m_5534_(c, modifiers());
    }

    /** One client tick: aim, screen tick, ClientTickEvent END, then a frame of the open screen. */
    public void tick() {
        pick();
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        renderScreenFrame();
    }

    /** Draws the open screen once at the mouse position, as every frame does (screens update their hover state there). */
    private void renderScreenFrame() {
        if (f_91080_ != null) f_91080_.m_88315_(new GuiGraphics(), (int) mouseX, (int) mouseY, 0.0f);
    }

    /** Recompute hitResult from the player's eyes along the look, reach 5. */
    public void pick() {
        if (f_91074_ == null || f_91073_ == null) { f_91077_ = null; return; }
        Vec3 eye = f_91074_.m_20299_(1.0f);
        Vec3 end = eye.m_82549_(f_91074_.m_20154_().m_82490_(REACH));
        f_91077_ = f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, f_91074_));
    }

    /** The use button (right mouse). With a screen open it is a right click on the screen. */
    public void useClick() {
        if (f_91080_ != null) { mouseClick(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_RIGHT); return; }
        if (f_91074_ == null) return;
        pick();
        MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(f_91066_.f_92095_));
    }

    /** The attack button (left mouse): the key-mapping event, then LeftClickBlock/Empty, then a creative break. */
    public void attackClick() {
        if (f_91080_ != null) { mouseClick(mouseX, mouseY, GLFW.GLFW_MOUSE_BUTTON_LEFT); return; }
        if (f_91074_ == null) return;
        pick();
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(f_91066_.f_92096_))) return;
        if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos pos = hit.m_82425_();
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(f_91074_))) return;
            ServerPlayer sp = serverPlayer();
            if (f_91074_.m_7500_() && sp != null) server.overworld().m_46953_(pos, false, sp);
        } else {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(f_91074_));
        }
    }

    private ServerPlayer serverPlayer() {
        if (server == null || f_91074_ == null) return null;
        for (ServerPlayer p : server.getPlayers()) if (p.m_20148_().equals(f_91074_.m_20148_())) return p;
        return null;
    }

    public void mouseMove(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_94757_(x, y);
        renderScreenFrame();
    }

    /** Press and release at (x, y): on the open screen, else a world use/attack click. */
    public void mouseClick(double x, double y, int button) {
        mouseMove(x, y);
        if (f_91080_ == null) {
            if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) attackClick();
            else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) useClick();
            return;
        }
        f_91080_.m_6375_(x, y, button);
        if (f_91080_ != null) f_91080_.m_6348_(x, y, button);
    }

    /** A left-button drag gesture on the open screen: press at the current mouse position, drag to (x, y), release there. */
    public void mouseDrag(double x, double y) {
        double fromX = mouseX, fromY = mouseY;
        if (f_91080_ == null) { mouseMove(x, y); return; }
        f_91080_.m_6375_(fromX, fromY, 0);
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) f_91080_.m_7979_(x, y, 0, x - fromX, y - fromY);
        if (f_91080_ != null) f_91080_.m_6348_(x, y, 0);
    }

    /** Mouse wheel: to the screen, else MouseScrollingEvent and, if nobody cancels it, the hotbar slot. */
    public void scroll(double delta) {
        if (f_91080_ != null) { f_91080_.m_6050_(mouseX, mouseY, delta); return; }
        if (f_91074_ == null) return;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) return;
        var inv = f_91074_.m_150109_();
        inv.selected = Math.floorMod(inv.selected - (int) Math.signum(delta), 9);
    }

    /** RegisterKeyMappingsEvent sink. */
    public void registerKeyMapping(KeyMapping k) {
        if (!f_91066_.keyMappings.contains(k)) f_91066_.keyMappings.add(k);
    }

    // ------------------------------------------------------------------ host output

    private void resetRenderCounters() {
        blockRenderer.reset();
        BufferBuilder.STATS.reset();
    }

    private static String name(Object o) {
        String n = o.getClass().getSimpleName();
        return n.isEmpty() ? o.getClass().getName() : n;
    }

    /** Renders the open screen once and lists its title, texts, items, widgets and 3D-preview block count. */
    public List<String> describeScreen() {
        List<String> out = new ArrayList<>();
        Screen s = f_91080_;
        if (s == null) { out.add("no screen"); return out; }
        pick();
        resetRenderCounters();
        GuiGraphics g = new GuiGraphics();
        s.m_88315_(g, (int) mouseX, (int) mouseY, 0.0f);
        out.add("screen " + name(s) + " \"" + s.m_96636_().getString() + "\"");
        for (GuiGraphics.Text t : g.texts()) out.add("  text \"" + t.text() + "\" at " + t.x() + "," + t.y());
        for (GuiGraphics.Item i : g.items()) out.add("  item " + i.stack() + " at " + i.x() + "," + i.y());
        for (Object o : s.widgets()) {
            if (!(o instanceof AbstractWidget w)) { out.add("  widget " + name(o)); continue; }
            String kind = w instanceof EditBox ? "editbox" : w instanceof Button ? "button" : "widget " + name(w);
            String text = w instanceof EditBox e ? e.m_94155_() : w.m_6035_() == null ? "" : w.m_6035_().getString();
            out.add("  " + kind + " \"" + text + "\" at " + w.m_252754_() + "," + w.m_252907_() + " size " + w.m_5711_() + "x" + w.m_93694_()
                    + (w.f_93623_ ? " active" : " inactive") + (w.f_93624_ ? " visible" : " hidden") + (w.m_93696_() ? " focused" : ""));
        }
        out.add("  preview blocks rendered: " + blockRenderer.count());
        return out;
    }

    /** Posts RenderGuiEvent.Post and returns the text lines drawn. */
    public List<String> describeHud() {
        pick();
        GuiGraphics g = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        List<String> out = new ArrayList<>();
        for (GuiGraphics.Text t : g.texts()) out.add(t.text());
        return out;
    }

    /** One level frame: posts RenderLevelStageEvent (AFTER_TRANSLUCENT_BLOCKS) and reports the blocks and vertices drawn, in world coordinates. */
    public List<String> describeWorld() {
        List<String> out = new ArrayList<>();
        if (f_91074_ == null) { out.add("no world"); return out; }
        pick();
        resetRenderCounters();
        Vec3 cam = f_91074_.m_20299_(1.0f);
        PoseStack pose = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, new Camera(cam)));

        if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos p = hit.m_82425_();
            out.add("target: " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " " + hit.m_82434_());
        } else {
            out.add("target: none");
        }

        List<BlockRenderDispatcher.Rendered> blocks = blockRenderer.rendered();
        out.add("blocks rendered: " + blocks.size());
        if (!blocks.isEmpty()) {
            Map<String, Integer> byState = new LinkedHashMap<>();
            int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
            int[] max = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
            List<String> each = new ArrayList<>();
            for (BlockRenderDispatcher.Rendered r : blocks) {
                int[] b = worldBlock(r.center(), cam);
                for (int i = 0; i < 3; i++) { min[i] = Math.min(min[i], b[i]); max[i] = Math.max(max[i], b[i]); }
                byState.merge(String.valueOf(r.state()), 1, Integer::sum);
                each.add("  block " + b[0] + " " + b[1] + " " + b[2] + " " + r.state());
            }
            out.add("  bounds " + min[0] + " " + min[1] + " " + min[2] + " to " + max[0] + " " + max[1] + " " + max[2]);
            byState.forEach((k, v) -> out.add("  " + v + " x " + k));
            if (each.size() <= 64) out.addAll(each);
        }

        BufferBuilder.Stats st = BufferBuilder.STATS;
        out.add("vertices drawn: " + st.vertices + " in " + st.draws + " draws");
        if (st.vertices > 0) {
            out.add(String.format(java.util.Locale.ROOT, "  bounds %.2f %.2f %.2f to %.2f %.2f %.2f",
                    st.minX + cam.f_82479_, st.minY + cam.f_82480_, st.minZ + cam.f_82481_,
                    st.maxX + cam.f_82479_, st.maxY + cam.f_82480_, st.maxZ + cam.f_82481_));
        }
        return out;
    }

    private static int[] worldBlock(Vector3f center, Vec3 cam) {
        return new int[] {(int) Math.floor(center.x + cam.f_82479_), (int) Math.floor(center.y + cam.f_82480_), (int) Math.floor(center.z + cam.f_82481_)};
    }
}
