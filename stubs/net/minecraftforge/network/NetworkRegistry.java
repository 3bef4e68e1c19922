// Stand-in for Forge 1.20.1's NetworkRegistry (host): keeps each channel by name, so the host can
// hand it what the server sends.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.event.EventNetworkChannel;

public final class NetworkRegistry {

    private static final Map<ResourceLocation, EventNetworkChannel> CHANNELS = new HashMap<>();

    private NetworkRegistry() {
    }

    /** A missing version (null here) is accepted, any other goes to the given test. */
    public static Predicate<String> acceptMissingOr(Predicate<String> versionCheck) {
        return version -> version == null || versionCheck.test(version);
    }

    // Host hook: the channel registered under this name, or null.
    public static EventNetworkChannel findChannel(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    public static final class ChannelBuilder {

        private final ResourceLocation name;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        // Versions are compared at login, which this host does not play.
        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            return this;
        }

        public EventNetworkChannel eventNetworkChannel() {
            return CHANNELS.computeIfAbsent(name, ignored -> new EventNetworkChannel());
        }
    }
}
