package net.zalnetec.genesiswalkietalkie;

import static example.RadioExample.deliver;
import static example.RadioExample.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.RadioExample;

import java.io.DataInputStream;
import java.util.Arrays;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;

class HandshakeTest {

    @Test
    void heldPttSendsOneHelloAndTheServerAcceptsItsNonce() throws Throwable {
        ClientPacketListener connection = TestClient.freshServer();
        TestClient.PTT.setDown(true);
        RadioExample.tick();
        RadioExample.tick();
        RadioExample.tick();
        assertEquals(1, connection.sent().size());
        DataInputStream hello = RadioExample.read(connection.sent().get(0));
        assertEquals("HANDSHAKE_HELLO", hello.readUTF());
        assertEquals(3, hello.readInt());
        assertEquals("1.0.1-handshake.20260621", hello.readUTF());
        assertEquals("Handshake Bridge", hello.readUTF());
        long nonce = hello.readLong();
        assertFalse(ClientRadioNetwork.ready());

        String log = TestClient.logOf(() -> deliver(reply("HANDSHAKE_ACCEPT", 3, nonce, "")));
        assertTrue(ClientRadioNetwork.ready());
        assertTrue(log.contains("Radio handshake accepted by server: server-2.4 (Example Server)"), log);
    }

    @Test
    void acceptWithAnotherNonceProtocolOrTrailingBytesIsDropped() throws Throwable {
        long nonce = TestClient.sendHello(TestClient.freshServer());
        deliver(reply("HANDSHAKE_ACCEPT", 3, nonce + 1, ""));
        deliver(reply("HANDSHAKE_ACCEPT", 2, nonce, ""));
        byte[] accept = reply("HANDSHAKE_ACCEPT", 3, nonce, "");
        deliver(Arrays.copyOf(accept, accept.length + 1));
        assertFalse(ClientRadioNetwork.ready());
    }

    @Test
    void rejectWithNonceZeroIsTakenAndLogsItsReason() throws Throwable {
        TestClient.accept(TestClient.freshServer());
        String log = TestClient.logOf(() -> deliver(reply("HANDSHAKE_REJECT", 3, 0L, "radio slots full")));
        assertFalse(ClientRadioNetwork.ready());
        assertTrue(log.contains("Radio handshake rejected by server: radio slots full"), log);
    }

    @Test
    void unknownTypeOrTruncatedResponseIsLoggedAsInvalid() throws Throwable {
        long nonce = TestClient.sendHello(TestClient.freshServer());
        String unknown = TestClient.logOf(() -> deliver(reply("HANDSHAKE_MAYBE", 3, nonce, "")));
        byte[] accept = reply("HANDSHAKE_ACCEPT", 3, nonce, "");
        String truncated = TestClient.logOf(() -> deliver(Arrays.copyOf(accept, accept.length - 3)));
        assertTrue(unknown.contains("Ignored invalid radio handshake response"), unknown);
        assertTrue(truncated.contains("Ignored invalid radio handshake response"), truncated);
        assertFalse(ClientRadioNetwork.ready());
    }

    @Test
    void afterLeavingAServerTheOldNonceIsNotAccepted() throws Throwable {
        long nonce = TestClient.sendHello(TestClient.freshServer());
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        deliver(reply("HANDSHAKE_ACCEPT", 3, nonce, ""));
        assertFalse(ClientRadioNetwork.ready());
    }
}
