/*
 * Checks the request packets sent once a handshake is accepted: each starts with its type string
 * and protocol 3, then its value. The local state then holds what was sent. Before acceptance,
 * only the hello goes out and the state is unchanged.
 */
package net.zalnetec.genesiswalkietalkie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.RadioExample;

import java.io.DataInputStream;
import java.util.List;

import net.minecraft.client.multiplayer.ClientPacketListener;

import org.junit.jupiter.api.Test;

class RadioRequestsTest {

    @Test
    void eachRequestCarriesItsTypeProtocolAndValue() throws Throwable {
        ClientPacketListener connection = TestClient.freshServer();
        TestClient.accept(connection);
        ClientRadioNetwork.send(ClientPackets.RADIO_TOGGLE);
        ClientRadioNetwork.sendFrequencyChange("101.1");
        ClientRadioNetwork.sendChannelChange("7");
        ClientRadioNetwork.sendVolumeChange(150);

        assertEquals(4, connection.sent().size());
        // RADIO_TOGGLE has nothing after its header, so no bytes remain.
        assertEquals(0, header(connection, 0, "RADIO_TOGGLE").available());
        assertEquals("101.1", header(connection, 1, "FREQUENCY_CHANGE").readUTF());
        assertEquals("7", header(connection, 2, "CHANNEL_CHANGE").readUTF());
        // The requested 150 goes out as 100, and the local volume is 100 as well.
        assertEquals(100, header(connection, 3, "VOLUME_CHANGE").readInt());

        RadioClientState state = RadioClientState.instance();
        assertEquals("101.1", state.frequency());
        assertEquals("7", state.channel());
        assertEquals(100, state.volume());
    }

    @Test
    void beforeAcceptanceNothingButAHelloIsSent() throws Throwable {
        ClientPacketListener connection = TestClient.freshServer();
        String frequency = RadioClientState.instance().frequency();
        // Appending "1" guarantees a value that differs from the current one. An unchanged
        // frequency afterwards therefore shows the change was not applied locally.
        ClientRadioNetwork.sendFrequencyChange(frequency + "1");
        ClientRadioNetwork.sendChannelChange("9");
        ClientRadioNetwork.sendVolumeChange(10);
        ClientRadioNetwork.send(ClientPackets.RADIO_TOGGLE);
        // The hello comes from freshServer's tick or one of these calls; none of the four requests
        // is sent.
        assertEquals(List.of("HANDSHAKE_HELLO"), RadioExample.sentTypes(connection));
        assertEquals(frequency, RadioClientState.instance().frequency());
    }

    /**
     * Reads and checks the type and protocol, then returns the stream positioned at the packet's
     * value.
     */
    private static DataInputStream header(ClientPacketListener connection, int index, String type) throws Throwable {
        DataInputStream packet = RadioExample.read(connection.sent().get(index));
        assertEquals(type, packet.readUTF());
        assertEquals(3, packet.readInt());
        return packet;
    }
}
