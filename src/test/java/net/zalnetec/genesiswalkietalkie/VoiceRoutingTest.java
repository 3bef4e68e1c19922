/*
 * Checks server-side voice routing through the mod's plugin, using RoleplayWalkieTalkie's bridge
 * looked up through Bukkit. Routed audio is resent on the bridge channel only to connected
 * listeners whose voice is not enabled-disabled, and the original packet is cancelled. If the
 * plugin is missing, a warning is logged once and the plugin is found later. A null channel falls
 * back to one derived from the sender's id. With a plain client API, nothing is routed.
 */
package net.zalnetec.genesiswalkietalkie;

import static example.RadioExample.loadVoicePlugin;
import static example.RadioExample.speak;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.packets.StaticSoundPacket;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import roleplaywalkietalkie.RoleplayWalkieTalkie;

class VoiceRoutingTest {

    /**
     * JUnit builds a new instance for each test, so each one gets fresh ids, its own voice API and
     * its own RoleplayWalkieTalkie.
     */
    private final UUID sender = UUID.randomUUID();
    private final UUID listener = UUID.randomUUID();
    private final VoicechatServerApi voice = new VoicechatServerApi();
    private final RoleplayWalkieTalkie walkieTalkie = new RoleplayWalkieTalkie();

    @Test
    void routedAudioReachesOnlyConnectedEnabledListenersOnTheBridgeChannel() {
        UUID disconnected = UUID.randomUUID();
        UUID disabled = UUID.randomUUID();
        UUID channel = UUID.randomUUID();
        // Four listeners are routed: one connected, one disconnected, one disabled, and one random
        // id that never connects.
        route(channel, Set.of(listener, disconnected, disabled, UUID.randomUUID()));
        voice.connect(new VoicechatConnection(new ServerPlayer(disconnected), false, false));
        voice.connect(new VoicechatConnection(new ServerPlayer(disabled), true, true));
        EventRegistration events = loadVoicePlugin(voice);

        byte[] opus = {7, 8, 9};
        // Only the connected, enabled listener hears the audio, once, on the routed channel, with
        // the same opus bytes.
        assertTrue(speak(events, sender, opus).isCancelled());
        List<StaticSoundPacket> heard = voice.sentTo(listener);
        assertEquals(1, heard.size());
        assertEquals(channel, heard.get(0).getChannelId());
        assertArrayEquals(opus, heard.get(0).getOpusEncodedData());
        assertEquals(List.of(), voice.sentTo(disconnected));
        assertEquals(List.of(), voice.sentTo(disabled));

        // An unrouted speaker is not cancelled and adds nothing to the listener's packets, which
        // stay at one.
        assertFalse(speak(events, UUID.randomUUID(), opus).isCancelled());
        assertEquals(1, voice.sentTo(listener).size());
    }

    @Test
    void missingPluginIsWarnedOnceAndALaterOneIsPickedUp() throws Throwable {
        // With a null plugin registered, both microphone events pass uncancelled.
        Bukkit.getPluginManager().register("RoleplayWalkieTalkie", null);
        EventRegistration events = loadVoicePlugin(voice);
        String log = TestClient.logOf(() -> {
            assertFalse(speak(events, sender, new byte[] {1}).isCancelled());
            assertFalse(speak(events, sender, new byte[] {2}).isCancelled());
        });
        // Splitting with limit -1 counts occurrences even at the end of the text, so the result
        // shows the warning was logged exactly once.
        assertEquals(1, log.split("RoleplayWalkieTalkie Bukkit plugin was not found yet", -1).length - 1, log);

        // No channel from this bridge: the sender's name-based one is used.
        route(null, Set.of(listener));
        assertTrue(speak(events, sender, new byte[] {3}).isCancelled());
        // After the plugin is picked up, its API string is listed among the bridge's ready APIs.
        assertTrue(walkieTalkie.services().voiceBridgeService().readyApis().contains("forge-mod/1.0.1-handshake.20260621"));
        // Expected channel: the name-based UUID of the UTF-8 bytes of "genesis-radio:" followed by
        // the sender's UUID.
        UUID expected = UUID.nameUUIDFromBytes(("genesis-radio:" + sender).getBytes(StandardCharsets.UTF_8));
        assertEquals(expected, voice.sentTo(listener).get(0).getChannelId());
    }

    @Test
    void onTheClientApiNothingIsRouted() {
        route(UUID.randomUUID(), Set.of(listener));
        // The anonymous VoicechatApi is not a VoicechatServerApi, so the event stays uncancelled
        // and nothing is sent.
        assertFalse(speak(loadVoicePlugin(new VoicechatApi() { }), sender, new byte[] {1}).isCancelled());
        assertEquals(List.of(), voice.sentTo(listener));
    }

    /**
     * Sets the route, registers the plugin with Bukkit and connects the listener as connected and
     * enabled. Every test that calls this then has one audible listener.
     */
    private void route(UUID channel, Set<UUID> listeners) {
        walkieTalkie.services().voiceBridgeService().route(sender, channel, listeners);
        Bukkit.getPluginManager().register("RoleplayWalkieTalkie", walkieTalkie);
        voice.connect(new VoicechatConnection(new ServerPlayer(listener), true, false));
    }
}
