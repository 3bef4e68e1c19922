// Stand-in for Simple Voice Chat's server API (host; an interface there, a class here): holds the
// voice connections by player and keeps the static sound packets sent to each.
package de.maxhenkel.voicechat.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

public class VoicechatServerApi implements VoicechatApi {

    private final Map<UUID, VoicechatConnection> connections = new HashMap<>();
    private final Map<UUID, List<StaticSoundPacket>> sent = new HashMap<>();

    // Host hooks: a player's voice connection, and the sound packets sent to a player.
    public void connect(VoicechatConnection connection) {
        connections.put(connection.getPlayer().getUuid(), connection);
    }

    public List<StaticSoundPacket> sentTo(UUID playerUuid) {
        return sent.getOrDefault(playerUuid, List.of());
    }

    public VoicechatConnection getConnectionOf(UUID playerUuid) {
        return connections.get(playerUuid);
    }

    public void sendStaticSoundPacketTo(VoicechatConnection connection, StaticSoundPacket packet) {
        sent.computeIfAbsent(connection.getPlayer().getUuid(), ignored -> new ArrayList<>()).add(packet);
    }
}
