/*
 * Constants for the handshake; PROTOCOL_VERSION goes into every payload, and server replies must
 * match it exactly.
 */
package net.zalnetec.genesiswalkietalkie;

public final class SuiteMetadata {

    public static final String VERSION = "1.0.1-handshake.20260621";

    public static final String UPDATE_NAME = "Handshake Bridge";

    public static final int PROTOCOL_VERSION = 3;

    public static final int MIN_SUPPORTED_PROTOCOL_VERSION = 2;

    private SuiteMetadata() {
    }
}
