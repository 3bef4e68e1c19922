// Stand-in for Simple Voice Chat's StaticSoundPacket (host; an interface there, a class here):
// opus audio played on a channel, not from a position.
package de.maxhenkel.voicechat.api.packets;

import java.util.UUID;

public class StaticSoundPacket {

    private final UUID channelId;
    private final byte[] opusEncodedData;

    private StaticSoundPacket(UUID channelId, byte[] opusEncodedData) {
        this.channelId = channelId;
        this.opusEncodedData = opusEncodedData;
    }

    public static class Builder {

        private UUID channelId;
        private byte[] opusEncodedData;

        public Builder channelId(UUID channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder opusEncodedData(byte[] opusEncodedData) {
            this.opusEncodedData = opusEncodedData;
            return this;
        }

        public StaticSoundPacket build() {
            return new StaticSoundPacket(channelId, opusEncodedData);
        }
    }
}
