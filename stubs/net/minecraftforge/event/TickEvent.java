// Stand-in for Forge 1.20.1's TickEvent (host): the client tick, posted at its start and end.
package net.minecraftforge.event;

public class TickEvent {

    public final Phase phase;

    private TickEvent(Phase phase) {
        this.phase = phase;
    }

    public enum Phase {
        START,
        END
    }

    public static class ClientTickEvent extends TickEvent {

        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
