// Stand-in for Forge 1.20.1 (net.minecraftforge.network.simple.SimpleChannel): an in-process channel; every packet is encoded to a FriendlyByteBuf, decoded and handled.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        // The direction argument is ignored, so a message may travel either way; Forge discards a
        // message received in the wrong direction.
        Message<M> m = new Message<>(index, encoder, decoder, handler);
        byType.put(type, m);
        byIndex.put(index, m);
    }

    /** Client to server: the sender is the server player of the local player. */
    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.getSingleplayerServer() == null) throw new IllegalStateException("Not connected to a server");
        UUID id = mc.f_91074_.m_20148_();
        ServerPlayer sender = mc.getSingleplayerServer().getPlayers().stream().filter(p -> p.m_20148_().equals(id)).findFirst()
                .orElseThrow(() -> new IllegalStateException("The server does not know the local player"));
        // The handler runs at once on the calling thread; in Forge it runs later on the receiving
        // side's network thread.
        deliver(message, sender);
    }

    /** Server to client: reaches the one client when the target is its player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Any other target throws here; Forge can also send to all players, to trackers and more.
        if (target.distributor != PacketDistributor.PLAYER) throw new UnsupportedOperationException("Only PacketDistributor.PLAYER is modelled");
        ServerPlayer to = (ServerPlayer) target.input.get();
        Minecraft mc = Minecraft.m_91087_();
        if (to == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(to.m_20148_())) return; // no client for that player
        deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.index());
        m.encoder().accept(message, buf);
        // the receiving side
        Message<Object> r = (Message<Object>) byIndex.get(buf.m_130242_());
        Object decoded = r.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        r.handler().accept(decoded, () -> ctx);
    }
}
