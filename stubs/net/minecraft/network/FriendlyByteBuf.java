// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (host): reads through the netty buffer it wraps.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public FriendlyByteBuf readBytes(byte[] destination) {
        source.readBytes(destination);
        return this;
    }
}
