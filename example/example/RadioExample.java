/*
 * Runs the walkie-talkie mod through one scripted session and prints what happens at each step.
 * The client starts and registers its push-to-talk key, then joins a server. Held PTT sends a
 * hello, whose nonce is echoed back in an accept. A press and release follow, then a logout. The
 * voice half sets up a RoleplayWalkieTalkie route on Bukkit, connects listeners to the voice
 * server API, loads the voice plugin and posts microphone events. The public static helpers are
 * shared with the tests, and all state lives in the Minecraft singleton, the event buses and the
 * returned connection.
 */
package example;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.zalnetec.genesiswalkietalkie.ClientRadioNetwork;
import net.zalnetec.genesiswalkietalkie.GenesisForgeVoicechatPlugin;
import net.zalnetec.genesiswalkietalkie.GenesisWalkieTalkieMod;

import org.bukkit.Bukkit;

import roleplaywalkietalkie.RoleplayWalkieTalkie;

/**
 * Plays the mod's hosts (Forge, the game server, Simple Voice Chat, Bukkit) through the stand-ins
 * in stubs/; the tests use its host steps too.
 */
public final class RadioExample {

    private RadioExample() {
    }

    /**
     * startClient must come before any tick, because it is what attaches the tick and logout
     * listeners to the event bus.
     */
    public static void main(String[] args) throws IOException {
        KeyMapping ptt = startClient();
        ClientPacketListener connection = joinServer();

        // Holding PTT before the server has answered sends the hello.
        ptt.down = true;
        tick();
        tick();
        // remove(0) takes the hello off the connection's list, so the later sentTypes call lists
        // only the packets sent after it.
        DataInputStream hello = read(connection.sent().remove(0));
        // The fields are read in the order they are written: type, protocol int, two strings, then
        // the nonce long. The same layout is used by reply, which adds a reason string at the end.
        System.out.printf("Sent %s: protocol %d, version %s, update %s", hello.readUTF(), hello.readInt(), hello.readUTF(), hello.readUTF());
        long nonce = hello.readLong();
        System.out.println(", nonce " + nonce);

        // The accept echoes the hello's nonce and protocol 3. HandshakeTest shows that an accept
        // with a different nonce or protocol does not make the client ready.
        deliver(reply("HANDSHAKE_ACCEPT", 3, nonce, ""));

        // The key is released and pressed again, so the press after acceptance is a fresh one.
        // PushToTalkTest shows a press then sends PTT_START and a release sends PTT_STOP.
        ptt.down = false;
        tick();
        ptt.down = true;
        tick();
        tick();
        ptt.down = false;
        tick();
        tick();
        System.out.println("Sent " + sentTypes(connection));

        // ClientBootstrap answers LoggingOut by resetting the handshake, so the printed flag shows
        // the state after that reset.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        System.out.println("Left the server; handshake accepted: " + ClientRadioNetwork.ready());

        routeVoice();
    }

    /** Plays Simple Voice Chat and Bukkit: a radio route from a sender to two listeners. */
    private static void routeVoice() {
        UUID sender = UUID.randomUUID();
        UUID connected = UUID.randomUUID();
        UUID disconnected = UUID.randomUUID();
        RoleplayWalkieTalkie walkieTalkie = new RoleplayWalkieTalkie();
        // One sender is routed to two listeners on a random channel. The route is set before the
        // plugin is registered with Bukkit, so it is in place before any voice arrives.
        walkieTalkie.services().voiceBridgeService().route(sender, UUID.randomUUID(), Set.of(connected, disconnected));
        Bukkit.getPluginManager().register("RoleplayWalkieTalkie", walkieTalkie);
        VoicechatServerApi voice = new VoicechatServerApi();
        // Only the first listener is connected. VoiceRoutingTest shows that audio goes only to
        // connected listeners whose voice is not disabled, so the second should get nothing.
        voice.connect(new VoicechatConnection(new ServerPlayer(connected), true, false));
        voice.connect(new VoicechatConnection(new ServerPlayer(disconnected), false, false));
        EventRegistration events = loadVoicePlugin(voice);

        // A cancelled event means the plugin took over delivery of the routed packet. The packet
        // without a route is left uncancelled for normal delivery.
        System.out.println("Voice from the routed sender cancelled: " + speak(events, sender, new byte[] {1, 2, 3}).isCancelled());
        System.out.println("Voice from a player with no route cancelled: " + speak(events, UUID.randomUUID(), new byte[] {4}).isCancelled());
        for (StaticSoundPacket audio : voice.sentTo(connected)) {
            System.out.println("Connected listener received audio on channel " + audio.getChannelId());
        }
        System.out.println("Disconnected listener received " + voice.sentTo(disconnected).size() + " packets");
    }

    /** Loads the mod's voice plugin as Simple Voice Chat does. */
    public static EventRegistration loadVoicePlugin(VoicechatApi api) {
        // initialize gets the API before registerEvents, so the plugin knows which API it has
        // before any event can reach it.
        GenesisForgeVoicechatPlugin plugin = new GenesisForgeVoicechatPlugin();
        plugin.initialize(api);
        EventRegistration events = new EventRegistration();
        plugin.registerEvents(events);
        return events;
    }

    public static MicrophonePacketEvent speak(EventRegistration events, UUID speaker, byte[] opus) {
        // The speaker's connection is always built as connected and not disabled. The event is
        // returned so the caller can check isCancelled after the consumers have run.
        MicrophonePacketEvent event = new MicrophonePacketEvent(new VoicechatConnection(new ServerPlayer(speaker), true, false), new MicrophonePacket(opus));
        events.post(event);
        return event;
    }

    /** Loads the mod on the client as Forge does and returns the push-to-talk key it registers. */
    public static KeyMapping startClient() {
        // The dist must be set to CLIENT before the mod is built. ModStartTest shows that a mod
        // built as a dedicated server registers no key.
        DistExecutor.setDist(Dist.CLIENT);
        new GenesisWalkieTalkieMod();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(keys);
        // get(0) is the only mapping: ModStartTest checks that one client start registers exactly
        // one.
        return keys.mappings().get(0);
    }

    public static ClientPacketListener joinServer() {
        ClientPacketListener connection = new ClientPacketListener();
        // Sets the Minecraft instance's f_91074_ to a LocalPlayer over the new connection and
        // f_91073_ to a new ClientLevel. Every packet the mod sends afterwards lands in this
        // connection's sent list.
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(connection);
        Minecraft.m_91087_().f_91073_ = new ClientLevel();
        return connection;
    }

    public static void tick() {
        // Only the END phase is posted, because ClientBootstrap polls PTT only in that phase.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public static List<String> sentTypes(ClientPacketListener connection) throws IOException {
        List<String> types = new ArrayList<>();
        for (ServerboundCustomPayloadPacket packet : connection.sent()) {
            // Only the leading type string of each packet is read; the rest of its body is
            // ignored.
            types.add(read(packet).readUTF());
        }
        return types;
    }

    public static DataInputStream read(ServerboundCustomPayloadPacket packet) {
        // Copies all readable bytes of the payload into an array and wraps it in a DataInputStream
        // for field-by-field reads.
        byte[] bytes = new byte[packet.getData().readableBytes()];
        packet.getData().readBytes(bytes);
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    /** The server's answer to a hello, in the layout both answers share. */
    public static byte[] reply(String type, int protocol, long nonce, String reason) throws IOException {
        // The server's version and name strings are fixed. The accept log echoes them as
        // "server-2.4 (Example Server)", which HandshakeTest checks.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeUTF(type);
            out.writeInt(protocol);
            out.writeUTF("server-2.4");
            out.writeUTF("Example Server");
            out.writeLong(nonce);
            out.writeUTF(reason);
        }
        return bytes.toByteArray();
    }

    public static void deliver(byte[] payload) {
        // Looks up the mod's genesiswalkietalkie:radio channel and hands it the payload as if the
        // server had sent it.
        NetworkRegistry.findChannel(new ResourceLocation("genesiswalkietalkie", "radio"))
                .deliverFromServer(new FriendlyByteBuf(Unpooled.wrappedBuffer(payload)));
    }
}
