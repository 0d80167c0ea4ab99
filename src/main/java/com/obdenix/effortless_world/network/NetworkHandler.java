/*
 * Sets up one Forge SimpleChannel for the mod, registers every packet type on it, and offers two
 * helpers that send a packet to the server or to one player. register goes through a fixed list of
 * sixteen client-to-server packets and then four server-to-client packets. Each packet takes the
 * next number from a shared static counter, so its numeric id is its position in the list (0 to
 * 19). The channel tells packets apart by that number, so both sides must run register with the
 * same list in the same order, and inserting a packet in the middle shifts every id after it.
 */
package com.obdenix.effortless_world.network;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.network.packet.C2SCheatIngredientPacket;
import com.obdenix.effortless_world.network.packet.C2SClearAnchorsPacket;
import com.obdenix.effortless_world.network.packet.C2SConfirmOperationPacket;
import com.obdenix.effortless_world.network.packet.C2SCraftIngredientPacket;
import com.obdenix.effortless_world.network.packet.C2SExpandAnchorPacket;
import com.obdenix.effortless_world.network.packet.C2SFetchIngredientsPacket;
import com.obdenix.effortless_world.network.packet.C2SPasteStructurePacket;
import com.obdenix.effortless_world.network.packet.C2SRequestIngredientCheckPacket;
import com.obdenix.effortless_world.network.packet.C2SRequestUndoHistoryPacket;
import com.obdenix.effortless_world.network.packet.C2SRestoreUndoPacket;
import com.obdenix.effortless_world.network.packet.C2SSetAnchorPacket;
import com.obdenix.effortless_world.network.packet.C2SSetModePacket;
import com.obdenix.effortless_world.network.packet.C2SToggleModPacket;
import com.obdenix.effortless_world.network.packet.C2SUndoRedoPacket;
import com.obdenix.effortless_world.network.packet.C2SUpdateHistoryStepPacket;
import com.obdenix.effortless_world.network.packet.S2CFeedbackPacket;
import com.obdenix.effortless_world.network.packet.S2CIngredientCheckResponsePacket;
import com.obdenix.effortless_world.network.packet.S2CStructureDataPacket;
import com.obdenix.effortless_world.network.packet.S2CUndoHistoryPacket;
import com.obdenix.effortless_world.network.packet.SyncConfigPacket;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    /**
     * The client and the server each compare the other side's version string with this exact
     * value, so changing it makes peers with the old value refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * The supplier reports the local version, and the two equals predicates decide which client
     * and server versions are accepted; only "1" passes either check.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("effortless_world", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Shared by every registration; after register it holds the number of packets registered,
     * which is 20 for the list below.
     */
    private static int packetId = 0;

    /**
     * Returns the current counter and then increments it, so the first call yields 0 and the
     * second yields 1.
     */
    private static int nextId() {
        return packetId++;
    }

    public static void register() {
        // Each registration gives the packet's writer, a way to rebuild it from the buffer through
        // its constructor, its handler, and the single direction it may travel; the id is fetched
        // just before each call, so the order of these blocks fixes the ids.
        int id = nextId();

        // ========== C2S 包 ==========
        INSTANCE.registerMessage(id, C2SToggleModPacket.class,
                C2SToggleModPacket::encode,
                C2SToggleModPacket::new,
                C2SToggleModPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Every later block repeats the same pattern: advance the counter, then register one class
        // with its own encode, constructor and handle.
        id = nextId();
        INSTANCE.registerMessage(id, C2SSetModePacket.class,
                C2SSetModePacket::encode,
                C2SSetModePacket::new,
                C2SSetModePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SSetAnchorPacket.class,
                C2SSetAnchorPacket::encode,
                C2SSetAnchorPacket::new,
                C2SSetAnchorPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SExpandAnchorPacket.class,
                C2SExpandAnchorPacket::encode,
                C2SExpandAnchorPacket::new,
                C2SExpandAnchorPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SClearAnchorsPacket.class,
                C2SClearAnchorsPacket::encode,
                C2SClearAnchorsPacket::new,
                C2SClearAnchorsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SConfirmOperationPacket.class,
                C2SConfirmOperationPacket::encode,
                C2SConfirmOperationPacket::new,
                C2SConfirmOperationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SPasteStructurePacket.class,
                C2SPasteStructurePacket::encode,
                C2SPasteStructurePacket::new,
                C2SPasteStructurePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SUndoRedoPacket.class,
                C2SUndoRedoPacket::encode,
                C2SUndoRedoPacket::new,
                C2SUndoRedoPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SRequestUndoHistoryPacket.class,
                C2SRequestUndoHistoryPacket::encode,
                C2SRequestUndoHistoryPacket::new,
                C2SRequestUndoHistoryPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SRestoreUndoPacket.class,
                C2SRestoreUndoPacket::encode,
                C2SRestoreUndoPacket::new,
                C2SRestoreUndoPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SRequestIngredientCheckPacket.class,
                C2SRequestIngredientCheckPacket::encode,
                C2SRequestIngredientCheckPacket::new,
                C2SRequestIngredientCheckPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SFetchIngredientsPacket.class,
                C2SFetchIngredientsPacket::encode,
                C2SFetchIngredientsPacket::new,
                C2SFetchIngredientsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SCraftIngredientPacket.class,
                C2SCraftIngredientPacket::encode,
                C2SCraftIngredientPacket::new,
                C2SCraftIngredientPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SCheatIngredientPacket.class,
                C2SCheatIngredientPacket::encode,
                C2SCheatIngredientPacket::new,
                C2SCheatIngredientPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        // This config packet sits in the client-to-server group with the PLAY_TO_SERVER direction
        // and gets id 14.
        INSTANCE.registerMessage(id, SyncConfigPacket.class,
                SyncConfigPacket::encode,
                SyncConfigPacket::new,
                SyncConfigPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        id = nextId();
        INSTANCE.registerMessage(id, C2SUpdateHistoryStepPacket.class,
                C2SUpdateHistoryStepPacket::encode,
                C2SUpdateHistoryStepPacket::new,
                C2SUpdateHistoryStepPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ========== S2C 包 ==========
        id = nextId();
        // Server-to-client ids continue from the same counter, so the structure data packet gets
        // 16 and the ingredient check response gets 19.
        INSTANCE.registerMessage(id, S2CStructureDataPacket.class,
                S2CStructureDataPacket::encode,
                S2CStructureDataPacket::new,
                S2CStructureDataPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        id = nextId();
        INSTANCE.registerMessage(id, S2CFeedbackPacket.class,
                S2CFeedbackPacket::encode,
                S2CFeedbackPacket::new,
                S2CFeedbackPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        id = nextId();
        INSTANCE.registerMessage(id, S2CUndoHistoryPacket.class,
                S2CUndoHistoryPacket::encode,
                S2CUndoHistoryPacket::new,
                S2CUndoHistoryPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        id = nextId();
        INSTANCE.registerMessage(id, S2CIngredientCheckResponsePacket.class,
                S2CIngredientCheckResponsePacket::encode,
                S2CIngredientCheckResponsePacket::new,
                S2CIngredientCheckResponsePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // packetId is read after the last nextId call, so it equals the number of registrations
        // rather than the last id: 20, not 19.
        EffortlessWorld.logger_k.SendToLoggerInfo("Registered " + packetId + " network packets.", ChatFormatting.WHITE);
    }

    // ========== 发送工具方法 ==========

    /**
     * 客户端 → 服务端 (C2S)
     */
    public static <T> void sendToServer(T packet) {
        // The packet must be one of the types registered above, since the channel finds its
        // encoder by class.
        INSTANCE.sendToServer(packet);
    }

    /**
     * 服务端 → 特定客户端 (S2C)
     */
    public static <T> void sendToPlayer(T packet, ServerPlayer player) {
        // A null player is quietly ignored, so callers need not check for it first.
        if (player == null) return;
        // The PLAYER distributor routes the packet to this one player's connection only.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
