/*
 * Packet type names, written as the first string of every radio payload in both directions.
 */
package net.zalnetec.genesiswalkietalkie;

public enum ClientPackets {
    HANDSHAKE_HELLO,
    HANDSHAKE_ACCEPT,
    HANDSHAKE_REJECT,
    PTT_START,
    PTT_STOP,
    RADIO_TOGGLE,
    FREQUENCY_CHANGE,
    CHANNEL_CHANGE,
    VOLUME_CHANGE
}
