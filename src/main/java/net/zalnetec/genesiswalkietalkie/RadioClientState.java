/*
 * Holds the client-side radio display state in one unsynchronized singleton. ClientKeyBindings and
 * ClientRadioNetwork write it before any server confirmation, and applyServerSync overwrites it.
 * Every setter also makes the radio visible, and nothing in this class sets visible back to false.
 */
package net.zalnetec.genesiswalkietalkie;

public final class RadioClientState {

    private static final RadioClientState INSTANCE = new RadioClientState();

    private boolean visible;
    private boolean powered;
    private boolean transmitting;
    /**
     * These defaults stay in place until the first change or server sync.
     */
    private String frequency = "68.7";
    private String channel = "1";
    private int volume = 75;
    private boolean compromised;

    private RadioClientState() {
    }

    public static RadioClientState instance() {
        return INSTANCE;
    }

    public boolean visible() {
        return visible;
    }

    public boolean powered() {
        return powered;
    }

    public boolean transmitting() {
        return transmitting;
    }

    public String frequency() {
        return frequency;
    }

    public String channel() {
        return channel;
    }

    public int volume() {
        return volume;
    }

    public boolean compromised() {
        return compromised;
    }

    public void setTransmitting(boolean transmitting) {
        this.transmitting = transmitting;
        this.visible = true;
    }

    public void togglePowerOptimistic() {
        this.powered = !this.powered;
        this.visible = true;
    }

    public void setFrequency(String frequency) {
        // Null or blank values are ignored and the previous frequency is kept; setChannel follows
        // the same rule.
        if (frequency != null && !frequency.isBlank()) {
            this.frequency = frequency;
            this.visible = true;
        }
    }

    public void setChannel(String channel) {
        if (channel != null && !channel.isBlank()) {
            this.channel = channel;
            this.visible = true;
        }
    }

    public void setVolume(int volume) {
        // Same clamp as the network sender; for example, 120 is stored as 100.
        this.volume = Math.max(0, Math.min(100, volume));
        this.visible = true;
    }

    /**
     * A blank frequency or channel in the sync leaves the local value in place instead of clearing
     * it.
     */
    public void applyServerSync(boolean powered, String frequency, String channel, int volume) {
        this.powered = powered;
        setFrequency(frequency);
        setChannel(channel);
        setVolume(volume);
        this.visible = true;
    }
}
