/*
 * Carries a whole ModConfig as one Gson JSON string. When the sender passes the m_20310_(4) check,
 * the server replaces EffortlessWorld.CONFIG, refreshes the logger flags from it and saves it
 * through ModCacheManager, in that order.
 */
package com.obdenix.effortless_world.network.packet;

import com.google.gson.Gson;
import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.config.ModConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SyncConfigPacket {
    private static final Gson GSON = new Gson();
    public final ModConfig config;

    public SyncConfigPacket(ModConfig config) {
        this.config = config;
    }

    public SyncConfigPacket(FriendlyByteBuf buf) {
        String json = buf.m_130277_();
        this.config = GSON.fromJson(json, ModConfig.class);
    }

    public void encode(FriendlyByteBuf buf) {
        String json = GSON.toJson(this.config);
        buf.m_130070_(json);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The sender is looked up inside the queued task. A null sender or a failed check
            // leaves the config untouched, and setFlags reads the newly assigned CONFIG, so the
            // logging flags follow the new values.
            ServerPlayer sender = ctx.get().getSender();
            // 安全检查：发送者需要 4 级权限
            if (sender != null && sender.m_20310_(4)) {
                // 1. 更新服务端内存配置
                EffortlessWorld.CONFIG = this.config;

                // 2. 更新日志状态
                EffortlessWorld.logger_k.setFlags(
                        EffortlessWorld.CONFIG.debugLogging,
                        EffortlessWorld.CONFIG.infoLogging,
                        "effortless_world"
                );

                // 3. 写入硬盘 (确保重启后生效)
                ModCacheManager.saveConfig();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
