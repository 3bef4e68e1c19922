/*
 * Polls the push-to-talk key on each client tick and turns its press and release edges into
 * PTT_START and PTT_STOP packets, mirroring each into RadioClientState's transmitting flag. Until
 * the handshake is accepted, holding the key only drives handshake hellos and transmitting stays
 * off.
 */
package net.zalnetec.genesiswalkietalkie;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;

public final class ClientKeyBindings {

    private static final String CATEGORY = "key.categories.genesiswalkietalkie";
    private static final KeyMapping PTT = new KeyMapping(
            "key.genesiswalkietalkie.ptt",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            280,
            CATEGORY
    );

    /**
     * Key state from the previous tick; comparing it with the current state finds edges, so a held
     * key sends one start rather than one per tick.
     */
    private static boolean lastPttDown;

    private ClientKeyBindings() {
    }

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(PTT);
    }

    public static void reset() {
        lastPttDown = false;
        RadioClientState.instance().setTransmitting(false);
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            // When either checked client field is null, this clears the edge memory and the
            // transmitting flag, so a key held while leaving does not leave the radio
            // transmitting.
            reset();
            return;
        }

        boolean pttDown = PTT.m_90857_();
        if (!ClientRadioNetwork.ready()) {
            if (pttDown) {
                ClientRadioNetwork.tickHandshake();
            }
            // Forced to false so that if the handshake completes while the key is still held, the
            // next tick sees a fresh press and sends PTT_START.
            lastPttDown = false;
            RadioClientState.instance().setTransmitting(false);
            return;
        }

        if (pttDown && !lastPttDown) {
            ClientRadioNetwork.send(ClientPackets.PTT_START);
            RadioClientState.instance().setTransmitting(true);
        } else if (!pttDown && lastPttDown) {
            ClientRadioNetwork.send(ClientPackets.PTT_STOP);
            RadioClientState.instance().setTransmitting(false);
        }

        lastPttDown = pttDown;
    }
}
