/*
 * Keeps the client's half of a nonce-based handshake in one synchronized singleton. reset picks a
 * fresh nonzero nonce. shouldSendHello and markHelloSent pace hellos to at most one every two
 * seconds until the handshake is accepted. accept and reject apply a server reply only when it
 * carries the current nonce, so a stale reply to an earlier hello cannot change the state after a
 * reset.
 */
package net.zalnetec.genesiswalkietalkie;

import java.security.SecureRandom;

public final class ClientHandshakeState {

    private static final long HELLO_INTERVAL_MILLIS = 2_000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ClientHandshakeState INSTANCE = new ClientHandshakeState();

    private long nonce;
    private long lastHelloMillis;
    private boolean accepted;
    private String serverVersion = "";
    private String serverUpdateName = "";
    private String rejectionReason = "";

    private ClientHandshakeState() {
        reset();
    }

    public static ClientHandshakeState instance() {
        return INSTANCE;
    }

    /**
     * Setting lastHelloMillis to zero makes the next shouldSendHello true for any wall-clock time,
     * so a hello goes out on the first tick after a reset.
     */
    public synchronized void reset() {
        nonce = nextNonce();
        lastHelloMillis = 0L;
        accepted = false;
        serverVersion = "";
        serverUpdateName = "";
        rejectionReason = "";
    }

    public synchronized long nonce() {
        return nonce;
    }

    public synchronized boolean accepted() {
        return accepted;
    }

    public synchronized boolean shouldSendHello(long nowMillis) {
        // Example: a hello marked at 10_000 blocks further hellos until now reaches 12_000; at
        // 11_999 the difference is 1_999, so this returns false.
        return !accepted && nowMillis - lastHelloMillis >= HELLO_INTERVAL_MILLIS;
    }

    public synchronized void markHelloSent(long nowMillis) {
        lastHelloMillis = nowMillis;
    }

    public synchronized boolean accept(long responseNonce, String version, String updateName) {
        if (responseNonce != nonce) {
            return false;
        }

        boolean wasAccepted = accepted;
        accepted = true;
        serverVersion = safe(version);
        serverUpdateName = safe(updateName);
        rejectionReason = "";
        // Returns true only on the first acceptance, so the caller logs once even if the server
        // repeats its accept.
        return !wasAccepted;
    }

    public synchronized boolean reject(long responseNonce, String reason) {
        // A zero nonce is let through as a rejection not tied to any hello; nextNonce never
        // returns zero, so it cannot match a real nonce.
        if (responseNonce != 0L && responseNonce != nonce) {
            return false;
        }

        accepted = false;
        rejectionReason = safe(reason);
        return true;
    }

    public synchronized String serverVersion() {
        return serverVersion;
    }

    public synchronized String serverUpdateName() {
        return serverUpdateName;
    }

    public synchronized String rejectionReason() {
        return rejectionReason;
    }

    private static long nextNonce() {
        long value = RANDOM.nextLong();
        // Zero is mapped to one because reject gives zero a special meaning.
        return value == 0L ? 1L : value;
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
