package net.zalnetec.genesiswalkietalkie;

import example.RadioExample;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.function.Executable;

/**
 * Plays Forge for the tests: the mod is started once on the client dist, as the loader does, so
 * each listener is joined once however many test classes run.
 */
final class TestClient {

    static final KeyMapping PTT = RadioExample.startClient();

    private TestClient() {
    }

    /** Leaves the last server and joins a new one with PTT released, so no state carries over. */
    static ClientPacketListener freshServer() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        PTT.setDown(false);
        ClientPacketListener connection = RadioExample.joinServer();
        RadioExample.tick();
        return connection;
    }

    /** Taps PTT so the hello goes out, and returns its nonce; the packet is taken off the list. */
    static long sendHello(ClientPacketListener connection) throws IOException {
        PTT.setDown(true);
        RadioExample.tick();
        PTT.setDown(false);
        RadioExample.tick();
        DataInputStream hello = RadioExample.read(connection.sent().remove(0));
        hello.readUTF();
        hello.readInt();
        hello.readUTF();
        hello.readUTF();
        return hello.readLong();
    }

    static void accept(ClientPacketListener connection) throws IOException {
        RadioExample.deliver(RadioExample.reply("HANDSHAKE_ACCEPT", 3, sendHello(connection), ""));
    }

    static List<String> sentTypes(ClientPacketListener connection) throws IOException {
        List<String> types = new ArrayList<>();
        for (ServerboundCustomPayloadPacket packet : connection.sent()) {
            types.add(RadioExample.read(packet).readUTF());
        }
        return types;
    }

    /** What the mod logged while the action ran; slf4j-simple writes to the current System.err. */
    static String logOf(Executable action) throws Throwable {
        PrintStream original = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            action.execute();
        } finally {
            System.setErr(original);
        }
        return captured.toString();
    }
}
