// Stand-in for the RoleplayWalkieTalkie Bukkit plugin (host): its voice bridge answers from the
// radio routes the host sets, and keeps which external APIs said they are ready.
package roleplaywalkietalkie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RoleplayWalkieTalkie {

    private final Services services = new Services();

    public Services services() {
        return services;
    }

    public static class Services {

        private final VoiceBridgeService voiceBridge = new VoiceBridgeService();

        public VoiceBridgeService voiceBridgeService() {
            return voiceBridge;
        }
    }

    public static class VoiceBridgeService {

        private final Map<UUID, Set<UUID>> listeners = new HashMap<>();
        private final Map<UUID, UUID> channels = new HashMap<>();
        private final List<String> readyApis = new ArrayList<>();

        // Host hooks: a sender's radio reaches these listeners on this channel (null: none set);
        // and the APIs that said they are ready.
        public void route(UUID sender, UUID channelId, Set<UUID> listenerUuids) {
            listeners.put(sender, listenerUuids);
            channels.put(sender, channelId);
        }

        public List<String> readyApis() {
            return readyApis;
        }

        public boolean hasActiveRoute(UUID sender) {
            return listeners.containsKey(sender);
        }

        public Set<UUID> listenersFor(UUID sender) {
            return listeners.getOrDefault(sender, Set.of());
        }

        public UUID channelIdFor(UUID sender) {
            return channels.get(sender);
        }

        public void markExternalApiReady(String api) {
            readyApis.add(api);
        }
    }
}
