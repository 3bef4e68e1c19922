// Stand-in for Simple Voice Chat's MicrophonePacket (host; an interface there, a class here).
package de.maxhenkel.voicechat.api.packets;

public class MicrophonePacket {

    private final byte[] opusEncodedData;

    public MicrophonePacket(byte[] opusEncodedData) {
        this.opusEncodedData = opusEncodedData;
    }

    public byte[] getOpusEncodedData() {
        return opusEncodedData;
    }

    public StaticSoundPacket staticSoundPacketBuilder() {
        return new StaticSoundPacket();
    }
}
