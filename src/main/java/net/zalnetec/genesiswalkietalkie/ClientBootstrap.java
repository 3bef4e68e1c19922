package net.zalnetec.genesiswalkietalkie;

import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ClientBootstrap {

    private ClientBootstrap() {
    }

    public static void init() {
        FMLJavaModLoadingContext.get().getModEventBus()
                .addListener(EventPriority.NORMAL, false, RegisterKeyMappingsEvent.class, ClientKeyBindings::register);
        ClientRadioNetwork.register();
        // PTT is polled once per tick, after the game has read that tick's input.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, event -> {
            if (event.phase == TickEvent.Phase.END) {
                ClientKeyBindings.tick();
            }
        });
        // Each server gets its own handshake, so acceptance never carries over to the next one.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ClientPlayerNetworkEvent.LoggingOut.class,
                event -> ClientRadioNetwork.resetHandshake());
    }
}
