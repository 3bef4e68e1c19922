// Stand-in for Simple Voice Chat's MicrophonePacketEvent (host; an interface there, a class here):
// a sender's voice packet, which a plugin may cancel.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

public class MicrophonePacketEvent {

    private final VoicechatConnection senderConnection;
    private final MicrophonePacket packet;
    private boolean cancelled;

    public MicrophonePacketEvent(VoicechatConnection senderConnection, MicrophonePacket packet) {
        this.senderConnection = senderConnection;
        this.packet = packet;
    }

    public VoicechatConnection getSenderConnection() {
        return senderConnection;
    }

    public MicrophonePacket getPacket() {
        return packet;
    }

    public void cancel() {
        cancelled = true;
    }

    // Host hook: a cancelled packet skips the normal delivery.
    public boolean isCancelled() {
        return cancelled;
    }
}
