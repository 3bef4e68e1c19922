// Stand-in for Forge 1.20.1's NetworkEvent (host): a payload from the server, handled on the
// caller's thread.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;

public class NetworkEvent {

    private final FriendlyByteBuf payload;
    private final Context context = new Context();

    private NetworkEvent(FriendlyByteBuf payload) {
        this.payload = payload;
    }

    public FriendlyByteBuf getPayload() {
        return payload;
    }

    public Supplier<Context> getSource() {
        return () -> context;
    }

    public static class ClientCustomPayloadEvent extends NetworkEvent {

        public ClientCustomPayloadEvent(FriendlyByteBuf payload) {
            super(payload);
        }
    }

    public static class Context {

        // The host's main thread is the one delivering, so the work runs at once.
        public void enqueueWork(Runnable work) {
            work.run();
        }

        // Nothing else would handle the packet here, so the mark changes nothing.
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
