// Stand-in for Minecraft 1.20.1 (net.minecraft.network.FriendlyByteBuf): a Netty ByteBuf wrapper with Minecraft's VarInt/Utf/BlockPos/Enum/ResourceLocation codecs.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf m_130130_(int value) { // writeVarInt
        while ((value & -128) != 0) { source.writeByte(value & 127 | 128); value >>>= 7; }
        source.writeByte(value);
        return this;
    }

    /**
     * Runs past five bytes here; Minecraft throws on a VarInt longer than five.
     */
    public int m_130242_() { // readVarInt
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); } // writeUtf

    public FriendlyByteBuf m_130072_(String s, int maxLength) { // writeUtf
        // Throws IllegalArgumentException, not Minecraft's EncoderException, and never checks the
        // encoded byte length.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() { return m_130136_(32767); } // readUtf

    /**
     * Ignores maxLength, which Minecraft enforces.
     */
    public String m_130136_(int maxLength) { // readUtf
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); } // writeBlockPos

    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); } // readBlockPos

    public FriendlyByteBuf m_130068_(Enum<?> value) { return m_130130_(value.ordinal()); } // writeEnum

    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; } // readEnum

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); } // writeResourceLocation

    /**
     * An invalid id gives null, where Minecraft's constructor throws.
     */
    public ResourceLocation m_130281_() { return ResourceLocation.m_135820_(m_130277_()); } // readResourceLocation

    // the Netty ByteBuf members the mod, the channel and the codec test call
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }

    public boolean readBoolean() { return source.readBoolean(); }

    public FriendlyByteBuf writeInt(int value) { source.writeInt(value); return this; }

    public int readInt() { return source.readInt(); }

    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }

    public long readLong() { return source.readLong(); }

    public int readableBytes() { return source.readableBytes(); }
}
