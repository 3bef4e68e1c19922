/*
 * Checks that PTT sends nothing before the handshake is accepted, then sends one PTT_START on
 * press and one PTT_STOP on release. Also checks that losing the player clears transmitting, so a
 * key still held on rejoin counts as a new press.
 */
package net.zalnetec.genesiswalkietalkie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.RadioExample;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

import org.junit.jupiter.api.Test;

class PushToTalkTest {

    @Test
    void pressHoldAndReleaseSendOneStartAndOneStopOnlyAfterAcceptance() throws Throwable {
        ClientPacketListener connection = TestClient.freshServer();
        long nonce = TestClient.sendHello(connection);
        TestClient.PTT.down = true;
        RadioExample.tick();
        RadioExample.tick();
        // sendHello removed the hello, so an empty list means holding PTT before acceptance sent
        // nothing.
        assertEquals(List.of(), connection.sent());
        assertFalse(RadioClientState.instance().transmitting());

        RadioExample.deliver(RadioExample.reply("HANDSHAKE_ACCEPT", 3, nonce, ""));
        RadioExample.tick();
        // The key is already held when the accept arrives. The following ticks are what start
        // transmitting.
        RadioExample.tick();
        assertTrue(RadioClientState.instance().transmitting());
        TestClient.PTT.down = false;
        RadioExample.tick();
        assertEquals(List.of("PTT_START", "PTT_STOP"), RadioExample.sentTypes(connection));
        assertFalse(RadioClientState.instance().transmitting());
    }

    @Test
    void withNoPlayerLoadedThePttStateIsCleared() throws Throwable {
        TestClient.accept(TestClient.freshServer());
        TestClient.PTT.down = true;
        RadioExample.tick();
        assertTrue(RadioClientState.instance().transmitting());

        // Clearing f_91074_ is the state this test treats as having no player loaded.
        Minecraft.m_91087_().f_91074_ = null;
        RadioExample.tick();
        assertFalse(RadioClientState.instance().transmitting());

        // The key is still held: back in game, that counts as a new press.
        ClientPacketListener connection = RadioExample.joinServer();
        RadioExample.tick();
        assertEquals(List.of("PTT_START"), RadioExample.sentTypes(connection));
    }
}
