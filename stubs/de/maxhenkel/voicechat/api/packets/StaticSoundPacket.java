// Stand-in for Simple Voice Chat's StaticSoundPacket and its builder (host; interfaces there, one
// class here): opus audio played on a channel, not from a position.
package de.maxhenkel.voicechat.api.packets;

import java.util.UUID;

public class StaticSoundPacket {

    private UUID channelId;
    private byte[] opusEncodedData;

    public StaticSoundPacket channelId(UUID channelId) {
        this.channelId = channelId;
        return this;
    }

    public StaticSoundPacket opusEncodedData(byte[] opusEncodedData) {
        this.opusEncodedData = opusEncodedData;
        return this;
    }

    public StaticSoundPacket build() {
        return this;
    }

    // Host hooks: what the listener plays.
    public UUID getChannelId() {
        return channelId;
    }

    public byte[] getOpusEncodedData() {
        return opusEncodedData;
    }
}
