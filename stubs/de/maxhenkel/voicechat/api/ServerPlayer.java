// Stand-in for Simple Voice Chat's ServerPlayer (host; an interface there, a class here).
package de.maxhenkel.voicechat.api;

import java.util.UUID;

public class ServerPlayer {

    private final UUID uuid;

    public ServerPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
