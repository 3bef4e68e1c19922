/*
 * Sends and receives radio payloads over one custom channel. Each payload is encoded with
 * DataOutputStream as the packet name, the protocol version, then type-specific fields. Every
 * outgoing request except the hello first checks that the handshake was accepted; if it was not,
 * nothing is sent and tickHandshake is called instead, which paces hellos through
 * ClientHandshakeState. Server replies are copied off the event and decoded in queued work, where
 * an accept or reject updates the shared handshake state that ready() reads.
 */
package net.zalnetec.genesiswalkietalkie;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.event.EventNetworkChannel;

public final class ClientRadioNetwork {

    private static final ResourceLocation CHANNEL = new ResourceLocation("genesiswalkietalkie", "radio");

    /**
     * Both version predicates accept any value, including a missing channel, so the channel itself
     * never refuses a connection; the protocol number is checked inside each payload instead.
     */
    private static final EventNetworkChannel EVENT_CHANNEL = NetworkRegistry.ChannelBuilder
            .named(CHANNEL)
            .networkProtocolVersion(() -> Integer.toString(SuiteMetadata.PROTOCOL_VERSION))
            .clientAcceptedVersions(NetworkRegistry.acceptMissingOr(ignored -> true))
            .serverAcceptedVersions(NetworkRegistry.acceptMissingOr(ignored -> true))
            .eventNetworkChannel();

    private ClientRadioNetwork() {
    }

    public static void register() {
        EVENT_CHANNEL.addListener(ClientRadioNetwork::onServerPayload);
    }

    public static void resetHandshake() {
        ClientHandshakeState.instance().reset();
    }

    public static boolean ready() {
        return ClientHandshakeState.instance().accepted();
    }

    public static void tickHandshake() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Hellos are attempted only while both client fields and the connection from m_91403_ are
        // non-null.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.m_91403_() == null) {
            return;
        }

        ClientHandshakeState state = ClientHandshakeState.instance();
        long now = System.currentTimeMillis();
        if (!state.shouldSendHello(now)) {
            return;
        }

        // The send time is recorded only after a successful send, so a failed encode lets the next
        // call retry at once instead of waiting two seconds.
        if (!sendHandshakeHello(state.nonce())) {
            return;
        }

        state.markHelloSent(now);
    }

    public static void send(ClientPackets packet) {
        if (!ready()) {
            tickHandshake();
            return;
        }

        sendBytes(out -> {
            out.writeUTF(packet.name());
            out.writeInt(SuiteMetadata.PROTOCOL_VERSION);
        });
    }

    public static void sendFrequencyChange(String frequencyId) {
        if (!ready()) {
            tickHandshake();
            return;
        }

        sendBytes(out -> {
            out.writeUTF(ClientPackets.FREQUENCY_CHANGE.name());
            out.writeInt(SuiteMetadata.PROTOCOL_VERSION);
            // frequencyId must be non-null, because DataOutputStream.writeUTF does not accept
            // null.
            out.writeUTF(frequencyId);
        });
        // The local state is updated without waiting for a server reply; setFrequency ignores null
        // or blank ids.
        RadioClientState.instance().setFrequency(frequencyId);
    }

    public static void sendChannelChange(String channelId) {
        if (!ready()) {
            tickHandshake();
            return;
        }

        sendBytes(out -> {
            out.writeUTF(ClientPackets.CHANNEL_CHANGE.name());
            out.writeInt(SuiteMetadata.PROTOCOL_VERSION);
            out.writeUTF(channelId);
        });
        RadioClientState.instance().setChannel(channelId);
    }

    public static void sendVolumeChange(int volume) {
        if (!ready()) {
            tickHandshake();
            return;
        }

        // Clamped to 0..100 before sending: 150 becomes 100 and -5 becomes 0, so the server and
        // the local state get the same value.
        int safeVolume = Math.max(0, Math.min(100, volume));
        sendBytes(out -> {
            out.writeUTF(ClientPackets.VOLUME_CHANGE.name());
            out.writeInt(SuiteMetadata.PROTOCOL_VERSION);
            out.writeInt(safeVolume);
        });
        RadioClientState.instance().setVolume(safeVolume);
    }

    private static boolean sendHandshakeHello(long nonce) {
        return sendBytes(out -> {
            out.writeUTF(ClientPackets.HANDSHAKE_HELLO.name());
            out.writeInt(SuiteMetadata.PROTOCOL_VERSION);
            out.writeUTF(SuiteMetadata.VERSION);
            out.writeUTF(SuiteMetadata.UPDATE_NAME);
            // After the common header come the client version, the update name, and the nonce that
            // the server must echo back.
            out.writeLong(nonce);
        });
    }

    private static void onServerPayload(NetworkEvent.ClientCustomPayloadEvent event) {
        FriendlyByteBuf payload = event.getPayload();
        byte[] bytes = new byte[payload.readableBytes()];
        // Copied into an array so the queued task works from its own bytes rather than from the
        // event's buffer.
        payload.readBytes(bytes);
        // enqueueWork runs the decoding on the client's main thread rather than on the network
        // thread.
        event.getSource().get().enqueueWork(() -> handleServerPayload(bytes));
        event.getSource().get().setPacketHandled(true);
    }

    private static void handleServerPayload(byte[] payload) {
        try (DataInputStream input = new DataInputStream(new ByteArrayInputStream(payload))) {
            // Every server reply must carry all six fields in this fixed layout, even an accept
            // with no reason. valueOf throws IllegalArgumentException for an unknown name, which
            // the catch below handles.
            ClientPackets type = ClientPackets.valueOf(input.readUTF());
            int protocolVersion = input.readInt();
            String serverVersion = input.readUTF();
            String updateName = input.readUTF();
            long nonce = input.readLong();
            String reason = input.readUTF();

            // Trailing bytes or a different protocol version cause the reply to be dropped
            // silently.
            if (input.available() != 0 || protocolVersion != SuiteMetadata.PROTOCOL_VERSION) {
                return;
            }

            ClientHandshakeState state = ClientHandshakeState.instance();
            // accept and reject return false for a nonce that is not current, so replies to an
            // earlier hello are dropped without a log line.
            if (type == ClientPackets.HANDSHAKE_ACCEPT && state.accept(nonce, serverVersion, updateName)) {
                GenesisWalkieTalkieMod.LOGGER.info(
                        "Radio handshake accepted by server: {} ({})",
                        state.serverVersion(),
                        state.serverUpdateName()
                );
            } else if (type == ClientPackets.HANDSHAKE_REJECT && state.reject(nonce, reason)) {
                GenesisWalkieTalkieMod.LOGGER.warn("Radio handshake rejected by server: {}", state.rejectionReason());
            }
        } catch (IOException | IllegalArgumentException ex) {
            GenesisWalkieTalkieMod.LOGGER.warn("Ignored invalid radio handshake response");
        }
    }

    private static boolean sendBytes(Writer writer) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91403_() == null) {
            return false;
        }

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(bytes)) {
                // Closing the DataOutputStream flushes it before toByteArray reads the buffer.
                writer.write(out);
            }
            FriendlyByteBuf payload = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes.toByteArray()));
            minecraft.m_91403_().m_104955_(new ServerboundCustomPayloadPacket(CHANNEL, payload));
            return true;
        } catch (IOException ex) {
            GenesisWalkieTalkieMod.LOGGER.warn("Could not encode radio packet", ex);
            return false;
        }
    }

    @FunctionalInterface
    private interface Writer {
        void write(DataOutputStream out) throws IOException;
    }
}
