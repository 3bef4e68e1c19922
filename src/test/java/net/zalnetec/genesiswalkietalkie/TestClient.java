package net.zalnetec.genesiswalkietalkie;

import example.RadioExample;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.function.Executable;

/** Starts the mod once, as Forge does, so each listener is joined once for all test classes. */
final class TestClient {

    static final KeyMapping PTT = RadioExample.startClient();

    private TestClient() {
    }

    /** Leaves the last server and joins a new one with PTT released, so no state carries over. */
    static ClientPacketListener freshServer() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        PTT.down = false;
        ClientPacketListener connection = RadioExample.joinServer();
        RadioExample.tick();
        return connection;
    }

    /** Taps PTT so the hello goes out, and returns its nonce; the packet is taken off the list. */
    static long sendHello(ClientPacketListener connection) throws IOException {
        PTT.down = true;
        RadioExample.tick();
        PTT.down = false;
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

    /** What was logged meanwhile: slf4j-simple writes to the current System.err. */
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
