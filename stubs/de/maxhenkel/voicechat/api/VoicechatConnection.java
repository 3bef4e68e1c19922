// Stand-in for Simple Voice Chat's voice connection (host; an interface there, a class here).
package de.maxhenkel.voicechat.api;

public class VoicechatConnection {

    private final ServerPlayer player;
    private final boolean connected;
    private final boolean disabled;

    public VoicechatConnection(ServerPlayer player, boolean connected, boolean disabled) {
        this.player = player;
        this.connected = connected;
        this.disabled = disabled;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
