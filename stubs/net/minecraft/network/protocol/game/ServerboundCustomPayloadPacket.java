// Stand-in for Minecraft 1.20.1's custom payload packet to the server (host).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class ServerboundCustomPayloadPacket {

    private final FriendlyByteBuf data;

    public ServerboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        this.data = data;
    }

    // Host hook: the bytes, as the server reads them.
    public FriendlyByteBuf getData() {
        return data;
    }
}
