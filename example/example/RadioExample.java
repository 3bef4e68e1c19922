package example;

import io.netty.buffer.Unpooled;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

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
import net.zalnetec.genesiswalkietalkie.GenesisWalkieTalkieMod;

/**
 * Plays Forge and the game server for the mod, through the stand-ins in stubs/; the tests use its
 * host steps too.
 */
public final class RadioExample {

    private RadioExample() {
    }

    public static void main(String[] args) throws IOException {
        KeyMapping ptt = startClient();
        ClientPacketListener connection = joinServer();

        // Holding PTT before the server has answered sends the hello.
        ptt.setDown(true);
        tick();
        tick();
        DataInputStream hello = read(connection.sent().get(0));
        String type = hello.readUTF();
        int protocol = hello.readInt();
        String version = hello.readUTF();
        String updateName = hello.readUTF();
        long nonce = hello.readLong();
        System.out.printf("Sent %s: protocol %d, version %s, update %s, nonce %d%n", type, protocol, version, updateName, nonce);

        deliver(reply("HANDSHAKE_ACCEPT", 3, nonce, ""));

        int before = connection.sent().size();
        ptt.setDown(false);
        tick();
        ptt.setDown(true);
        tick();
        tick();
        ptt.setDown(false);
        tick();
        tick();
        for (ServerboundCustomPayloadPacket packet : connection.sent().subList(before, connection.sent().size())) {
            System.out.println("Sent " + read(packet).readUTF());
        }

        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        System.out.println("Left the server; handshake accepted: " + ClientRadioNetwork.ready());
    }

    /** Loads the mod on the client as Forge does and returns the push-to-talk key it registers. */
    public static KeyMapping startClient() {
        DistExecutor.setDist(Dist.CLIENT);
        new GenesisWalkieTalkieMod();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(keys);
        return keys.mappings().get(0);
    }

    public static ClientPacketListener joinServer() {
        ClientPacketListener connection = new ClientPacketListener();
        Minecraft.m_91087_().f_91074_ = new LocalPlayer(connection);
        Minecraft.m_91087_().f_91073_ = new ClientLevel();
        return connection;
    }

    public static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public static DataInputStream read(ServerboundCustomPayloadPacket packet) {
        byte[] bytes = new byte[packet.getData().readableBytes()];
        packet.getData().readBytes(bytes);
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    /** The server's answer to a hello, in the layout both answers share. */
    public static byte[] reply(String type, int protocol, long nonce, String reason) throws IOException {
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
        NetworkRegistry.findChannel(new ResourceLocation("genesiswalkietalkie", "radio"))
                .deliverFromServer(new FriendlyByteBuf(Unpooled.wrappedBuffer(payload)));
    }
}
