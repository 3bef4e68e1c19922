/*
 * Checks the key the client start registers, and that a mod built for a dedicated server adds no
 * key listener of its own.
 */
package net.zalnetec.genesiswalkietalkie;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void clientStartRegistersPushToTalkKeyAndServerStartJoinsNothing() {
        // Reading TestClient.PTT first initializes TestClient, which starts the client once for
        // every test class.
        assertEquals("key.genesiswalkietalkie.ptt", TestClient.PTT.name);
        assertEquals(280, TestClient.PTT.keyCode);
        assertEquals("key.categories.genesiswalkietalkie", TestClient.PTT.category);

        DistExecutor.setDist(Dist.DEDICATED_SERVER);
        new GenesisWalkieTalkieMod();
        DistExecutor.setDist(Dist.CLIENT);
        RegisterKeyMappingsEvent event = new RegisterKeyMappingsEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        // The one mapping comes from the client start; the server-side build added none.
        assertEquals(1, event.mappings().size());
    }
}
