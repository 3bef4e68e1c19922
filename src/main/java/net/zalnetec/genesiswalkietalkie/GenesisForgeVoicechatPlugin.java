/*
 * A Simple Voice Chat plugin that reroutes microphone audio into a radio route held by a separate
 * server plugin, which it reaches only through reflection. initialize keeps the server API when it
 * is given one and signals readiness to the bridge. Each microphone packet from a sender with an
 * active route is rebuilt as a static sound packet on the bridge's channel. That packet goes to
 * every connected, non-disabled listener the bridge names, and normal delivery is cancelled.
 * Packets from senders without a route, and all packets while the bridge is missing, pass through
 * untouched.
 */
package net.zalnetec.genesiswalkietalkie;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

@ForgeVoicechatPlugin
public final class GenesisForgeVoicechatPlugin implements VoicechatPlugin {

    private static final String PLUGIN_ID = "genesiswalkietalkie";

    /**
     * Stays null when initialize receives a client API; onMicrophonePacket then returns at once
     * and leaves every packet alone.
     */
    private VoicechatServerApi serverApi;
    private RouteBridge routeBridge;
    /**
     * Limits the missing-bridge warning to one log line; it is cleared again when a bridge is
     * found.
     */
    private boolean missingBridgeLogged;

    @Override
    public String getPluginId() {
        return PLUGIN_ID;
    }

    @Override
    public void initialize(VoicechatApi api) {
        if (api instanceof VoicechatServerApi voicechatServerApi) {
            serverApi = voicechatServerApi;
            GenesisWalkieTalkieMod.LOGGER.info("Genesis Walkie-Talkie connected to Simple Voice Chat Forge server API.");
        } else {
            GenesisWalkieTalkieMod.LOGGER.info("Genesis Walkie-Talkie connected to Simple Voice Chat client API.");
        }

        // markReady does nothing when no bridge was found.
        resolveBridge().markReady();
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
    }

    private void onMicrophonePacket(MicrophonePacketEvent event) {
        if (serverApi == null || event.getSenderConnection() == null || event.getSenderConnection().getPlayer() == null) {
            return;
        }

        UUID senderUuid = event.getSenderConnection().getPlayer().getUuid();
        // The bridge is resolved on every packet, so a bridge plugin that loads after this one is
        // picked up by the next packet.
        RouteBridge bridge = resolveBridge();
        if (!bridge.available()) {
            logMissingBridgeOnce();
            return;
        }
        // Without an active route the event is not cancelled, so Simple Voice Chat delivers the
        // audio as usual.
        if (!bridge.hasActiveRoute(senderUuid)) {
            return;
        }

        // The Bukkit bridge decides the channel and the audience; the already-encoded
        // audio is forwarded unchanged as a static sound packet.
        StaticSoundPacket packet = event.getPacket()
                .staticSoundPacketBuilder()
                .channelId(bridge.channelIdFor(senderUuid))
                .opusEncodedData(event.getPacket().getOpusEncodedData())
                .build();

        for (UUID listenerUuid : bridge.listenersFor(senderUuid)) {
            VoicechatConnection listenerConnection = serverApi.getConnectionOf(listenerUuid);
            // Listeners with no connection, a dropped connection or voice chat disabled are
            // skipped.
            if (listenerConnection != null && listenerConnection.isConnected() && !listenerConnection.isDisabled()) {
                serverApi.sendStaticSoundPacketTo(listenerConnection, packet);
            }
        }

        // Stop Simple Voice Chat's normal delivery; the packet only reaches the radio route.
        event.cancel();
    }

    private RouteBridge resolveBridge() {
        // Once a bridge is available it is kept, because available() depends only on a final
        // field; only the unavailable result is looked up again.
        if (routeBridge == null || !routeBridge.available()) {
            routeBridge = RouteBridge.find();
            if (routeBridge.available()) {
                routeBridge.markReady();
                missingBridgeLogged = false;
            }
        }
        return routeBridge;
    }

    private void logMissingBridgeOnce() {
        if (missingBridgeLogged) {
            return;
        }
        missingBridgeLogged = true;
        GenesisWalkieTalkieMod.LOGGER.warn("Simple Voice Chat Forge API is ready, but RoleplayWalkieTalkie Bukkit plugin was not found yet.");
    }

    // Reaches the Bukkit plugin's voice bridge service through reflection.
    private static final class RouteBridge {

        /**
         * The shared result for every failed lookup. Its Method fields are null, so callers must
         * check available() before calling hasActiveRoute, listenersFor or channelIdFor.
         */
        private static final RouteBridge UNAVAILABLE = new RouteBridge(null, null, null, null, null);

        private final Object voiceBridge;
        private final Method hasActiveRoute;
        private final Method listenersFor;
        private final Method channelIdFor;
        private final Method markExternalApiReady;

        private RouteBridge(
                Object voiceBridge,
                Method hasActiveRoute,
                Method listenersFor,
                Method channelIdFor,
                Method markExternalApiReady) {
            this.voiceBridge = voiceBridge;
            this.hasActiveRoute = hasActiveRoute;
            this.listenersFor = listenersFor;
            this.channelIdFor = channelIdFor;
            this.markExternalApiReady = markExternalApiReady;
        }

        /**
         * Walks a fixed chain of reflective calls: the static plugin manager, the plugin by name,
         * its services object and its voice bridge service. It then looks up the four bridge
         * methods by name and parameter type. Catching Throwable means any failure along the
         * chain, including the Bukkit class being absent, yields UNAVAILABLE.
         */
        private static RouteBridge find() {
            try {
                Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
                Object pluginManager = bukkitClass.getMethod("getPluginManager").invoke(null);
                Object plugin = pluginManager.getClass().getMethod("getPlugin", String.class)
                        .invoke(pluginManager, "RoleplayWalkieTalkie");
                if (plugin == null) {
                    return UNAVAILABLE;
                }

                Object services = plugin.getClass().getMethod("services").invoke(plugin);
                Object voiceBridge = services.getClass().getMethod("voiceBridgeService").invoke(services);
                Class<?> bridgeClass = voiceBridge.getClass();
                return new RouteBridge(
                        voiceBridge,
                        bridgeClass.getMethod("hasActiveRoute", UUID.class),
                        bridgeClass.getMethod("listenersFor", UUID.class),
                        bridgeClass.getMethod("channelIdFor", UUID.class),
                        bridgeClass.getMethod("markExternalApiReady", String.class)
                );
            } catch (Throwable ignored) {
                return UNAVAILABLE;
            }
        }

        private boolean available() {
            return voiceBridge != null;
        }

        private void markReady() {
            if (!available()) {
                return;
            }
            try {
                markExternalApiReady.invoke(voiceBridge, "forge-mod/" + SuiteMetadata.VERSION);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        private boolean hasActiveRoute(UUID transmitterUuid) {
            try {
                // Boolean.TRUE.equals turns a null or non-Boolean result into false instead of
                // throwing.
                return Boolean.TRUE.equals(hasActiveRoute.invoke(voiceBridge, transmitterUuid));
            } catch (ReflectiveOperationException ex) {
                return false;
            }
        }

        private Set<UUID> listenersFor(UUID transmitterUuid) {
            try {
                Object value = listenersFor.invoke(voiceBridge, transmitterUuid);
                // Non-UUID elements are dropped and the result is an unmodifiable copy. Any other
                // return type gives an empty set, and the packet is then sent to nobody while
                // still being cancelled.
                if (value instanceof Set<?> rawSet) {
                    return rawSet.stream()
                            .filter(UUID.class::isInstance)
                            .map(UUID.class::cast)
                            .collect(Collectors.toUnmodifiableSet());
                }
                return Set.of();
            } catch (ReflectiveOperationException ex) {
                return Set.of();
            }
        }

        private UUID channelIdFor(UUID transmitterUuid) {
            try {
                Object value = channelIdFor.invoke(voiceBridge, transmitterUuid);
                // If the bridge does not return a UUID, a channel is derived from the sender.
                return value instanceof UUID uuid ? uuid : fallbackChannel(transmitterUuid);
            } catch (ReflectiveOperationException ex) {
                return fallbackChannel(transmitterUuid);
            }
        }

        private UUID fallbackChannel(UUID transmitterUuid) {
            // A name-based UUID of "genesis-radio:" plus the sender's UUID, so each sender keeps
            // the same fallback channel across calls and restarts.
            return UUID.nameUUIDFromBytes(("genesis-radio:" + transmitterUuid).getBytes(StandardCharsets.UTF_8));
        }
    }
}
