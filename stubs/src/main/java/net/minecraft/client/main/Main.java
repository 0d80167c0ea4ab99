// Stand-in for Minecraft 1.20.1 (net.minecraft.client.main.Main): the game's entry point; here also the FML loader and the command-line driver of the client.
package net.minecraft.client.main;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * The real client Main parses launch options and runs the game window; this one loads mods itself,
 * joins an in-process server as one player and then runs one command per input line, ticking the
 * client once after every command except tick, wait and the output commands.
 */
public class Main {
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static final Set<String> OUTPUTS = Set.of("screen", "hud", "world", "blocks", "inv", "drops");

    private static PrintStream out;
    private static Minecraft mc;
    private static MinecraftServer server;
    private static ServerPlayer serverPlayer;
    private static double mouseX, mouseY;

    public static void main(String[] args) throws IOException {
        out = System.out;
        Path gameDir = Path.of("run");
        // Only --gameDir is read, defaulting to run; the real Main takes many more launch options.
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) gameDir = Path.of(args[++i]);
        try {
            load(gameDir);
            join();
        } catch (Throwable t) {
            printError(t);
            out.flush();
            System.exit(1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            // Text after # is dropped except on type lines, so typed text keeps it: "tick 5 #
            // settle" becomes "tick 5".
            if (!line.startsWith("type ") && line.contains("#")) line = line.substring(0, line.indexOf('#')).strip();
            if (line.isEmpty()) continue;
            String[] a = line.split("\\s+");
            if (a[0].equals("quit")) break;
            try {
                command(a, line);
                if (!a[0].equals("tick") && !a[0].equals("wait") && !OUTPUTS.contains(a[0])) mc.tick();
            } catch (Throwable t) {
                printError(t);
            }
            out.flush();
        }
        // Shutting down: let the mod's background saves (CompletableFuture.runAsync) finish first
        java.util.concurrent.ForkJoinPool.commonPool().awaitQuiescence(10, java.util.concurrent.TimeUnit.SECONDS);
        out.flush();
    }

    // ---------------- loader ----------------

    private static void load(Path gameDir) throws Exception {
        mc = new Minecraft();
        FMLPaths.GAMEDIR.set(gameDir);
        FMLPaths.CONFIGDIR.set(gameDir.resolve("config"));
        Files.createDirectories(FMLPaths.CONFIGDIR.get());

        ClassLoader loader = Main.class.getClassLoader();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        // Mods are found by reading modId lines from every mods.toml on the classpath rather than
        // by Forge's mod loader; without one, startup stops with an error.
        if (!tomls.hasMoreElements()) throw new CommandError("No META-INF/mods.toml on the classpath");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            List<String> modIds = new ArrayList<>();
            try (InputStream s = toml.openStream()) {
                Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(s.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) modIds.add(m.group(1));
            }
            List<Class<?>> classes = scan(toml, loader);
            for (String modId : modIds) loadMod(modId, classes);
        }
    }

    /** The classes of the mod directory holding this mods.toml, loaded without running their static initialisers. */
    private static List<Class<?>> scan(URL toml, ClassLoader loader) throws Exception {
        List<String> names = new ArrayList<>();
        // Two levels up from META-INF/mods.toml is its classes root; Path.of needs a file URL, so
        // the toml must be in a directory, not a jar.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            files.forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (!n.endsWith(".class") || n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
            } catch (Throwable ignored) {
                // a class that cannot be linked cannot be a mod class either
            }
        }
        return classes;
    }

    private static void loadMod(String modId, List<Class<?>> classes) throws Exception {
        Class<?> modClass = classes.stream().filter(c -> c.getAnnotation(Mod.class) != null && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ex ? ex : e;
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (sub.value().length > 0 && !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // Only common setup and key-mapping registration are posted on the mod bus; Forge also
        // posts registry, client-setup and load-complete events.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc::registerKeyMapping));
    }

    // ---------------- the integrated server and the player's session ----------------

    private static void join() {
        server = new MinecraftServer();
        mc.server = server;
        connect();
        mc.f_91074_.setPos(0.5, 65, 0.5);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    private static void connect() {
        serverPlayer = server.addPlayer(PLAYER_ID, "Player");
        ClientLevel level = new ClientLevel(server.overworld());
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer(level, serverPlayer);
    }

    /** Log out and back in; the server keeps the player's data (position, look, inventory, game mode, op level) as a saved player file would. */
    private static void relog() {
        ServerPlayer old = serverPlayer;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(old));
        server.removePlayer(old);
        mc.m_91152_(null);
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        connect();
        Vec3 pos = old.m_20182_(), look = old.m_20154_();
        serverPlayer.setPos(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        serverPlayer.setRot(yaw(look.f_82479_, look.f_82481_), pitch(look.f_82479_, look.f_82480_, look.f_82481_));
        serverPlayer.setGameMode(old.m_7500_());
        serverPlayer.setPermissionLevel(old.m_8088_());
        Inventory from = old.m_150109_(), to = serverPlayer.m_150109_();
        for (int i = 0; i < from.m_6643_(); i++) to.m_6836_(i, from.m_8020_(i));
        to.selected = from.selected;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    // ---------------- commands ----------------

    private static void command(String[] a, String line) throws Exception {
        ServerLevel level = server.overworld();
        Inventory inv = serverPlayer.m_150109_();
        switch (a[0]) {
            case "setblock" -> { need(a, 5); level.m_7731_(pos(a, 1), state(a[4]), 3); }
            case "fill" -> {
                need(a, 8);
                BlockPos p1 = pos(a, 1), p2 = pos(a, 4);
                BlockState s = state(a[7]);
                int x0 = Math.min(p1.m_123341_(), p2.m_123341_()), x1 = Math.max(p1.m_123341_(), p2.m_123341_());
                int y0 = Math.min(p1.m_123342_(), p2.m_123342_()), y1 = Math.max(p1.m_123342_(), p2.m_123342_());
                int z0 = Math.min(p1.m_123343_(), p2.m_123343_()), z1 = Math.max(p1.m_123343_(), p2.m_123343_());
                for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) level.m_7731_(new BlockPos(x, y, z), s, 3);
            }
            case "give" -> {
                need(a, 2);
                ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? num(a[2]) : 1);
                inv.add(stack);
                if (!stack.m_41619_()) throw new CommandError(stack.m_41613_() + " did not fit in the inventory");
            }
            case "clear" -> inv.clearContent();
            case "hold" -> {
                need(a, 2);
                int slot = num(a[1]);
                if (slot < 0 || slot > 8) throw new CommandError("hotbar slot must be 0-8");
                inv.selected = slot;
            }
            case "put" -> {
                need(a, 6);
                BlockEntity be = level.m_7702_(pos(a, 1));
                IItemHandler handler = be == null ? null : be.getCapability(ForgeCapabilities.ITEM_HANDLER).orElse(null);
                if (handler == null) throw new CommandError("no container at " + a[1] + " " + a[2] + " " + a[3]);
                ItemStack rest = ItemHandlerHelper.insertItemStacked(handler, new ItemStack(item(a[4]), num(a[5])), false);
                if (!rest.m_41619_()) throw new CommandError(rest.m_41613_() + " did not fit in the container");
            }
            case "gamemode" -> {
                need(a, 2);
                if (!a[1].equals("survival") && !a[1].equals("creative")) throw new CommandError("gamemode survival|creative");
                serverPlayer.setGameMode(a[1].equals("creative"));
            }
            case "op" -> { need(a, 2); serverPlayer.setPermissionLevel(num(a[1])); }
            case "tp" -> { need(a, 4); mc.f_91074_.setPos(dbl(a[1]), dbl(a[2]), dbl(a[3])); }
            case "look" -> {
                need(a, 4);
                BlockPos p = pos(a, 1);
                Vec3 eye = mc.f_91074_.m_20299_(1.0F);
                double dx = p.m_123341_() + 0.5 - eye.f_82479_, dy = p.m_123342_() + 0.5 - eye.f_82480_, dz = p.m_123343_() + 0.5 - eye.f_82481_;
                mc.f_91074_.setRot(yaw(dx, dz), pitch(dx, dy, dz));
            }
            case "title" -> mc.m_91152_(new TitleScreen());
            case "key" -> {
                need(a, 2);
                String[] keys = a[1].split("\\+");
                int[] codes = new int[keys.length];
                for (int i = 0; i < keys.length; i++) codes[i] = key(keys[i]);
                for (int c : codes) mc.keyDown(c);
                mc.tick();
                // Keys go down in order, stay down for one tick and come up in reverse: key
                // left_control+a presses Control then A and releases A then Control.
                for (int i = codes.length - 1; i >= 0; i--) mc.keyUp(codes[i]);
            }
            case "down" -> { need(a, 2); mc.keyDown(key(a[1])); }
            case "up" -> { need(a, 2); mc.keyUp(key(a[1])); }
            case "rightclick", "leftclick" -> {
                boolean left = a[0].equals("leftclick");
                if (mc.f_91080_ != null) mc.mouseClick(mouseX, mouseY, left ? 0 : 1);
                else if (left) mc.attackClick();
                else mc.useClick();
            }
            case "scroll" -> { need(a, 2); mc.scroll(dbl(a[1])); }
            case "mouse" -> { need(a, 3); mouseX = dbl(a[1]); mouseY = dbl(a[2]); mc.mouseMove(mouseX, mouseY); }
            case "click" -> {
                need(a, 3);
                mouseX = dbl(a[1]);
                mouseY = dbl(a[2]);
                mc.mouseMove(mouseX, mouseY);
                mc.mouseClick(mouseX, mouseY, a.length > 3 ? num(a[3]) : 0);
            }
            case "drag" -> { need(a, 3); mouseX = dbl(a[1]); mouseY = dbl(a[2]); mc.mouseDrag(mouseX, mouseY); }
            // The raw line is used so spaces and # survive; a bare type has length 4, so
            // substring(4) types nothing.
            case "type" -> { for (char c : line.substring(Math.min(line.length(), 5)).toCharArray()) mc.charTyped(c); }
            case "tick" -> { int n = a.length > 1 ? num(a[1]) : 1; for (int i = 0; i < n; i++) mc.tick(); }
            case "wait" -> { need(a, 2); Thread.sleep(num(a[1])); }
            case "relog" -> relog();
            case "screen" -> mc.describeScreen().forEach(out::println);
            case "hud" -> mc.describeHud().forEach(out::println);
            case "world" -> mc.describeWorld().forEach(out::println);
            case "blocks" -> {
                need(a, 7);
                BlockPos p1 = pos(a, 1), p2 = pos(a, 4);
                for (int x = Math.min(p1.m_123341_(), p2.m_123341_()); x <= Math.max(p1.m_123341_(), p2.m_123341_()); x++)
                    for (int y = Math.min(p1.m_123342_(), p2.m_123342_()); y <= Math.max(p1.m_123342_(), p2.m_123342_()); y++)
                        for (int z = Math.min(p1.m_123343_(), p2.m_123343_()); z <= Math.max(p1.m_123343_(), p2.m_123343_()); z++) {
                            BlockState s = level.m_8055_(new BlockPos(x, y, z));
                            if (!s.m_60795_()) out.println(x + " " + y + " " + z + " " + s);
                        }
            }
            case "inv" -> {
                for (int i = 0; i < inv.m_6643_(); i++) if (!inv.m_8020_(i).m_41619_()) out.println(i + ": " + inv.m_8020_(i));
            }
            case "drops" -> level.getDrops().forEach(e -> out.println(e.m_32055_()));
            default -> throw new CommandError("unknown command: " + a[0]);
        }
    }

    /** A mistake in the command itself: printed as "[error] message" without a stack trace. */
    static class CommandError extends RuntimeException {
        CommandError(String message) { super(message); }
    }

    private static int num(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new CommandError("not a whole number: " + s); }
    }

    private static double dbl(String s) {
        try { return Double.parseDouble(s); } catch (NumberFormatException e) { throw new CommandError("not a number: " + s); }
    }

    private static void need(String[] a, int n) {
        if (a.length < n) throw new CommandError(a[0] + ": expected " + (n - 1) + " argument(s)");
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(num(a[i]), num(a[i + 1]), num(a[i + 2]));
    }

    /**
     * Facing +Z gives 0 and dx=-1, dz=0 gives atan2(1, 0) = 90; adding 0.0F turns a negative zero
     * into zero.
     */
    private static float yaw(double dx, double dz) { return (float) Math.toDegrees(Math.atan2(-dx, dz)) + 0.0F; }

    /**
     * Looking down is positive: dx=dz=0, dy=-1 gives -atan2(-1, 0) = 90 degrees.
     */
    private static float pitch(double dx, double dy, double dz) { return (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))) + 0.0F; }

    private static ResourceLocation id(String s) {
        ResourceLocation id = ResourceLocation.m_135820_(s);
        if (id == null) throw new CommandError("invalid id: " + s);
        return id;
    }

    private static Item item(String s) {
        ResourceLocation id = id(s);
        Item item = ForgeRegistries.ITEMS.getValue(id);
        // The item must map back to the same id, since a defaulted registry can answer an unknown
        // id with its default entry.
        if (item == null || !id.equals(ForgeRegistries.ITEMS.getKey(item))) throw new CommandError("Unknown item: " + s);
        return item;
    }

    /** Parses ID[prop=value,...] into a block state. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String s) {
        int b = s.indexOf('[');
        ResourceLocation id = id(b < 0 ? s : s.substring(0, b));
        Block block = BuiltInRegistries.f_256975_.m_7745_(id);
        if (!id.equals(BuiltInRegistries.f_256975_.m_7981_(block))) throw new CommandError("Unknown block: " + id);
        BlockState state = block.m_49966_();
        if (b < 0) return state;
        if (!s.endsWith("]")) throw new CommandError("missing ] in " + s);
        // For minecraft:oak_log[axis=x] the text inside the brackets is split at commas and each
        // key=value pair is set in turn; blank pairs are skipped.
        for (String kv : s.substring(b + 1, s.length() - 1).split(",")) {
            if (kv.isBlank()) continue;
            String[] p = kv.split("=", 2);
            Property prop = state.m_61147_().stream().filter(q -> q.m_61708_().equals(p[0].strip())).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Block " + id + " has no property " + p[0]));
            Optional<?> value = p.length < 2 ? Optional.empty() : prop.m_6215_(p[1].strip());
            if (value.isEmpty()) throw new CommandError("Invalid value for " + id + " property " + p[0] + ": " + (p.length < 2 ? "" : p[1]));
            state = state.m_61124_(prop, (Comparable) value.get());
        }
        return state;
    }

    private static int key(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if (n.length() == 1 && n.charAt(0) >= 'A' && n.charAt(0) <= 'Z') return GLFW.GLFW_KEY_A + n.charAt(0) - 'A';
        if (n.length() == 1 && n.charAt(0) >= '0' && n.charAt(0) <= '9') return GLFW.GLFW_KEY_0 + n.charAt(0) - '0';
        return switch (n) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "DELETE" -> GLFW.GLFW_KEY_DELETE;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "UP" -> GLFW.GLFW_KEY_UP;
            case "DOWN" -> GLFW.GLFW_KEY_DOWN;
            case "LEFT" -> GLFW.GLFW_KEY_LEFT;
            case "RIGHT" -> GLFW.GLFW_KEY_RIGHT;
            case "HOME" -> GLFW.GLFW_KEY_HOME;
            case "END" -> GLFW.GLFW_KEY_END;
            case "LEFT_CONTROL" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case "LEFT_SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "LEFT_ALT" -> GLFW.GLFW_KEY_LEFT_ALT;
            case "RIGHT_CONTROL" -> GLFW.GLFW_KEY_RIGHT_CONTROL;
            case "RIGHT_SHIFT" -> GLFW.GLFW_KEY_RIGHT_SHIFT;
            default -> throw new CommandError("unknown key: " + name);
        };
    }

    private static void printError(Throwable t) {
        if (t instanceof CommandError) {
            out.println("[error] " + t.getMessage());
            return;
        }
        out.println("[error] " + t);
        // Frames from JDK internals and reflection are dropped, and at most five are printed.
        Arrays.stream(t.getStackTrace()).filter(e -> !e.getClassName().startsWith("jdk.internal.") && !e.getClassName().startsWith("java.lang.reflect."))
                .limit(5).forEach(e -> out.println("    at " + e));
    }
}
