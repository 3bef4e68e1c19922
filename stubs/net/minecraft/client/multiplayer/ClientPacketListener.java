// Stand-in for Minecraft 1.20.1's client connection (host): keeps each packet sent, in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;

public class ClientPacketListener {

    private final List<ServerboundCustomPayloadPacket> sent = new ArrayList<>();

    /** send */
    public void m_104955_(ServerboundCustomPayloadPacket packet) {
        sent.add(packet);
    }

    // Host hook: what went to the server.
    public List<ServerboundCustomPayloadPacket> sent() {
        return sent;
    }
}
