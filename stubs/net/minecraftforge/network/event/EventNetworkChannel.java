// Stand-in for Forge 1.20.1's EventNetworkChannel (host): hands each server payload to its
// listeners.
package net.minecraftforge.network.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class EventNetworkChannel {

    private final List<Consumer<NetworkEvent.ClientCustomPayloadEvent>> listeners = new ArrayList<>();

    public void addListener(Consumer<NetworkEvent.ClientCustomPayloadEvent> listener) {
        listeners.add(listener);
    }

    // Host hook: the server sent this payload on the channel.
    public void deliverFromServer(FriendlyByteBuf payload) {
        NetworkEvent.ClientCustomPayloadEvent event = new NetworkEvent.ClientCustomPayloadEvent(payload);
        listeners.forEach(listener -> listener.accept(event));
    }
}
