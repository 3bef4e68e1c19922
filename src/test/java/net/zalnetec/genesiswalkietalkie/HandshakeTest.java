/*
 * Checks the client's side of the radio handshake. Held PTT sends exactly one hello. An accept
 * counts only if it matches the hello's nonce and protocol and has no extra bytes. Invalid
 * responses are logged and ignored. A reject with nonce 0 clears readiness and logs its reason. A
 * logout voids the old nonce.
 */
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
        TestClient.PTT.down = true;
        RadioExample.tick();
        RadioExample.tick();
        // Two ticks with the key held still produce a single hello.
        assertEquals(1, connection.sent().size());
        DataInputStream hello = RadioExample.read(connection.sent().get(0));
        assertEquals("HANDSHAKE_HELLO", hello.readUTF());
        assertEquals(3, hello.readInt());
        assertEquals("1.0.1-handshake.20260621", hello.readUTF());
        assertEquals("Handshake Bridge", hello.readUTF());
        long nonce = hello.readLong();

        // logOf captures what is written to System.err while the accept is delivered, so the log
        // line can be checked.
        String log = TestClient.logOf(() -> deliver(reply("HANDSHAKE_ACCEPT", 3, nonce, "")));
        assertTrue(ClientRadioNetwork.ready());
        assertTrue(log.contains("Radio handshake accepted by server: server-2.4 (Example Server)"), log);
    }

    @Test
    void acceptWithAnotherNonceProtocolOrTrailingBytesIsDropped() throws Throwable {
        long nonce = TestClient.sendHello(TestClient.freshServer());
        // Each of the three accepts is wrong in exactly one way: the nonce is off by one, the
        // protocol is 2, or there is one trailing byte.
        deliver(reply("HANDSHAKE_ACCEPT", 3, nonce + 1, ""));
        deliver(reply("HANDSHAKE_ACCEPT", 2, nonce, ""));
        byte[] accept = reply("HANDSHAKE_ACCEPT", 3, nonce, "");
        deliver(Arrays.copyOf(accept, accept.length + 1));
        assertFalse(ClientRadioNetwork.ready());
    }

    @Test
    void invalidResponsesAreLoggedAndARejectWithNonceZeroLogsItsReason() throws Throwable {
        TestClient.accept(TestClient.freshServer());
        byte[] reject = reply("HANDSHAKE_REJECT", 3, 0L, "radio slots full");
        String log = TestClient.logOf(() -> {
            // An unknown type and a reject cut short by 3 bytes both count as invalid and leave an
            // accepted handshake ready. That is why the pattern expects the "Ignored" line twice
            // before the reject reason.
            deliver(reply("HANDSHAKE_MAYBE", 3, 0L, ""));
            deliver(Arrays.copyOf(reject, reject.length - 3));
            // This check is made inside the lambda, before the full reject is delivered.
            assertTrue(ClientRadioNetwork.ready());
            deliver(reject);
        });
        assertFalse(ClientRadioNetwork.ready());
        assertTrue(log.matches("(?s)(.*Ignored invalid radio handshake response){2}.*rejected by server: radio slots full\\s*"), log);
    }

    @Test
    void afterLeavingAServerTheOldNonceIsNotAccepted() throws Throwable {
        long nonce = TestClient.sendHello(TestClient.freshServer());
        // The LoggingOut post triggers ClientBootstrap's resetHandshake, so the accept below
        // carries a stale nonce.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        deliver(reply("HANDSHAKE_ACCEPT", 3, nonce, ""));
        assertFalse(ClientRadioNetwork.ready());
    }
}
